/*
 * Maps the four credit menu item ids of the regular billing layout to the regular CreditItem
 * values; other ids give null.
 */
package app.numbers

import products.CreditItem
import dalvinex.anonymous.texting.R

class RegularCreditItems : BillingFragment() {

	override fun getProductForId(itemId:Int):CreditItem? = when(itemId) {
		R.id.item_credits_1 -> CreditItem.CREDITS_1
		R.id.item_credits_2 -> CreditItem.CREDITS_2
		R.id.item_credits_3 -> CreditItem.CREDITS_3
		R.id.item_credits_4 -> CreditItem.CREDITS_4
		else -> null
	}

	override fun getLayoutRes():Int = R.layout.fragment_billing_items_regular
}
