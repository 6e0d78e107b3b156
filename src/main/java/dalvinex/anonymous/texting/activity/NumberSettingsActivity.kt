/*
 * Shows the settings screen for one reserved number passed in the launching intent under "number".
 * onCreate reads that object and builds the toolbar title and a date subtitle from it. On first
 * creation it also places a NumberSettingsFragment that receives the number both as text and as
 * the full object. The extend menu item starts BuyNumberActivity for a result with request code 1,
 * and a RESULT_OK reply for that code closes this screen as well.
 */
package dalvinex.anonymous.texting.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.numbers.NumberSettingsFragment
import dalvinex.anonymous.texting.R
import dalvinex.anonymous.texting.activity.numbers.BuyNumberActivity
import dalvinex.anonymous.texting.db.ReservedNumber
import androidx.appcompat.app.AppCompatActivity
import java.text.DateFormat

class NumberSettingsActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Set in onCreate from the intent extra; reading it, directly or through requireNumber, before
     * that assignment throws because the property is lateinit.
     */
    lateinit var number: ReservedNumber

    val requireNumber: ReservedNumber
        get() = number

    /**
     * Only the purchase flow started from the extend item uses DEFAULT_CODE + 1, so a successful
     * result there finishes this screen; other codes, or a cancel, just pass on to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode && DEFAULT_CODE + 1 == requestCode) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_number_settings)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The launching intent must carry the number as a parcelable; if it is missing, the
        // non-null assertion throws and the screen never opens.
        number = intent.getParcelableExtra("number")!!
        val supportActionBar = getSupportActionBar()
        if (supportActionBar != null) {
            val format = DateFormat.getDateInstance()
            // The prefix is picked in this order: user-type numbers show the expire text, then
            // canceled ones show the cancel text, and all others show the renew text. Each one
            // gets the expiry date formatted in the device's default date style.
            supportActionBar.setSubtitle(
                getString(
                    if (requireNumber.isUserType) R.string.expire_prefix else if (requireNumber.canceled) R.string.cancel_prefix else R.string.renew_prefix,
                    format.format(requireNumber.expireDate)
                )
            )
            supportActionBar.setTitle("${requireNumber.name} ${requireNumber.number}")
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
        // After recreation the manager restores the settings fragment; a second one is not added.
        if (savedInstanceState != null) return
        val supportFragmentManager = getSupportFragmentManager()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val numberText = requireNumber.number
        val parcelableNumber = requireNumber
        val numberSettingsFragment = NumberSettingsFragment()
        val bundle = Bundle()
        bundle.putString("number", numberText)
        // The fragment gets the number twice: its plain number string under "number" and the whole
        // parcelable under "whole_number_object".
        bundle.putParcelable("whole_number_object", parcelableNumber)
        numberSettingsFragment.arguments = bundle
        fragmentTransaction.replace(R.id.fragment_container, numberSettingsFragment, null)
        fragmentTransaction.commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_number_settings, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }

            R.id.menu_extend -> {
                val number = requireNumber
                val intent = Intent(this, BuyNumberActivity::class.java)
                intent.putExtra("number", number.number)
                intent.putExtra("name", number.name)
                intent.putExtra("country", number.country)
                intent.putExtra("type", number.serviceType)
                // The expiry is sent as epoch milliseconds and left out of the intent entirely
                // when the number has no expiry date.
                if (number.expireDate != null) {
                    intent.putExtra("expireDate", number.expireDate!!.time)
                }
                startActivityForResult(intent, DEFAULT_CODE + 1)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
