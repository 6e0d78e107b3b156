/*
 * Maps the four credit menu item ids of the promo billing layout to the promo CreditItem values;
 * any other id yields null.
 */
package app.numbers

import products.CreditItem
import dalvinex.anonymous.texting.R

class PromoCreditItems : BillingFragment() {

	override fun getProductForId(itemId:Int):CreditItem? = when(itemId) {
		R.id.item_credits_1 -> CreditItem.CREDITS_1_PROMO
		R.id.item_credits_2 -> CreditItem.CREDITS_2_PROMO
		R.id.item_credits_3 -> CreditItem.CREDITS_3_PROMO
		R.id.item_credits_4 -> CreditItem.CREDITS_4_PROMO
		else -> null
	}

	override fun getLayoutRes():Int = R.layout.fragment_billing_items_promo
}
