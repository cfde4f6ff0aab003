/*
 * Shows the privacy policy text in a full-screen dialog over the splash activity that cannot be
 * dismissed without choosing. Refusing finishes the splash activity. Agreeing stores a consent
 * flag in shared preferences, starts the main activity and finishes the splash activity.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.zalberia.store.R
import com.melbedex.store.activity.MainActivity
import com.melbedex.store.activity.SplashActivity
import org.jetbrains.anko.startActivity

class PrivacyPolicyDialog(var activity: SplashActivity, val message: String) :
    Dialog(activity, R.style.ExitDialog) {


    companion object {
        fun show(activity: SplashActivity, msg: String) {
            PrivacyPolicyDialog(activity, msg).apply {
                show()
            }
        }
    }

    private fun onRefuseClick(view: View) {
        dismiss()
        activity.finish()
    }

    /**
     * Consent is saved before navigating, and the splash activity is finished so back does not
     * return to it.
     */
    private fun onAgreeClick(view: View) {
        savePrivacyAgreement()
        activity.startActivity<MainActivity>()
        dismiss()
        activity.finish()
    }

    private fun savePrivacyAgreement() {
        // commit() writes synchronously, so the flag is on disk before the main activity starts.
        val sp = activity.getSharedPreferences("PrivacyPolicy", Context.MODE_MULTI_PROCESS)
        val editor = sp.edit().apply {
            putBoolean("agreePrivacyPolicy", true)
            commit()
        }
        editor.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_policy)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        findViewById<TextView>(com.melbedex.store.R.id.contentTV).text = message
        // Lets long policy text scroll inside the TextView instead of being cut off.
        findViewById<TextView>(com.melbedex.store.R.id.contentTV).movementMethod = ScrollingMovementMethod()
        findViewById<Button>(com.melbedex.store.R.id.refuseBtn).setOnClickListener { onRefuseClick(it) }
        findViewById<Button>(com.melbedex.store.R.id.agreeBtn).setOnClickListener { onAgreeClick(it) }
        findViewById<Button>(com.melbedex.store.R.id.agreeBtn).requestFocus()
        // Neither an outside touch nor the back key closes the dialog, so the user must press
        // refuse or agree.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
