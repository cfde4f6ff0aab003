/*
 * Lets the user type a six-character share code, either from an on-screen three-row keyboard of
 * digits and letters or from the numeric remote keys, and shows each character in one of six
 * slots. All input goes through appendChar, which grows the shared code string and redraws the
 * slots through updateCodeViews. When the sixth character arrives, appendChar posts the code to
 * the share list endpoint. A successful lookup hands control to ShareListHandler, which opens the
 * details screen with the code. The delete and clear buttons shorten or reset the same string.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.ui.presenter.KeyboardPresenter
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.dip
import kotlinx.android.synthetic.main.activity_share_code.*
import rxhttp.awaitResult
import rxhttp.toParser
import http.request.BaseRequest as RxHttp

class ShareCodeActivity : BaseActivity() {

    /**
     * Built lazily, so the presenter is only created in onCreate, by which time inputHandler,
     * declared below, has been initialised.
     */
    private val keyboardAdapter by lazy {
        ArrayObjectAdapter(KeyboardPresenter(inputHandler, focusHandler))
    }

    /**
     * Holds the current entry of 0 to 6 characters; it is public because ShareListHandler reads it
     * to pass on to the details screen.
     */
    var code = ""

    /**
     * Given to KeyboardPresenter as its input callback; each string it receives is appended as
     * typed.
     */
    private val inputHandler: (String) -> Unit = {
        appendChar(it)
    }

   private val focusHandler: (String) -> Unit = {}

    // Listed column by column for the three-row keyboard grid
    val keys = arrayListOf(
        "1",
        "C",
        "O",
        "2",
        "D",
        "P",
        "3",
        "E",
        "Q",
        "4",
        "F",
        "R",
        "5",
        "G",
        "S",
        "6",
        "H",
        "T",
        "7",
        "I",
        "U",
        "8",
        "J",
        "V",
        "9",
        "K",
        "W",
        "0",
        "L",
        "X",
        "A",
        "M",
        "Y",
        "B",
        "N",
        "Z"
    )

    /**
     * Appends one key only while fewer than six characters are held; otherwise it shows a toast
     * and leaves code unchanged.
     */
    private fun appendChar(key: String) {
        if (code.length < 6) {
            code += key

            updateCodeViews(code)

            // The request fires only on the step from five to six characters, so deleting one
            // character and retyping it sends the same code again.
            if (code.length == 6) {
                rxLifeScope.launch {
                    // Posts the code with verify set to true and parses the body as a ShareAppBean
                    // list; on success ShareListHandler opens the details screen, and the
                    // coroutine runs in this activity's lifecycle scope.
                    RxHttp
                        .postJson("/api/homepage/shareAppList")
                        .add("code", code).add("verify", true)
                        .toParser(ShareListTypeToken())
                        .awaitResult(ShareListHandler(this@ShareCodeActivity))
                        .onFailure {
                            // Shows the error's own message, or a fixed fallback text when the
                            // error has none.
                            Toast.makeText(
                                this@ShareCodeActivity,
                                it.message ?: "获取应用信息失败",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                }
            }
        } else {
            Toast.makeText(this, "最多输入6个字符", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Drops the last character: "A1B" has lastIndex 2, so substring(0, 2) gives "A1". An empty
     * code stays empty, but the slots are still redrawn.
     */
    private fun onDelClick(view: View) {
        if (code.isNotEmpty()) {
            code = code.substring(0, code.lastIndex)
        }
        updateCodeViews(code)
    }

    /**
     * Resets the entry and blanks all six slots through the else branch of updateCodeViews.
     */
    private fun onClearClick(view: View) {
        code = ""
        updateCodeViews(code)
    }

    private fun onHelpClick(view: View) {
        startActivity<ShareInfoActivity>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_code)

        // Gap between key columns, in dp.
        val spaceSizeDp = 8

        // Centres the 12 key columns horizontally
        val keyboardHorizontalPaddingPixels =
            this.dip(960) - this.dip(48) * 12
        // Half of the leftover width goes to each side: at density 1, 960 - 48 × 12 = 384 px, so
        // there are 192 px of padding on the left and on the right.
        val keyboardPaddingHorizontal = keyboardHorizontalPaddingPixels / 2

        keyboardView.apply {
            setPadding(keyboardPaddingHorizontal, 0, keyboardPaddingHorizontal, 0)
            horizontalSpacing = this@ShareCodeActivity.dip(spaceSizeDp)
            setGravity(Gravity.CENTER)
            this.verticalPadding = this@ShareCodeActivity.dip(4)

        }

        // Read three at a time per column, the list yields a top row of 1 to 9, 0, A, B, a middle
        // row of C to N and a bottom row of O to Z, which is 36 keys in 12 columns.
        keyboardAdapter.addAll(0, keys)

        // Must stay at three to match the three-per-column order of keys.
        keyboardView.setNumRows(3)

        keyboardView.adapter = ItemBridgeAdapter(keyboardAdapter)

        val activity = this

        // The delete, clear and help buttons go to the handlers above; help opens
        // ShareInfoActivity.
        delIcon.setOnClickListener { activity.onDelClick(it) }
        clearIcon.setOnClickListener { activity.onClearClick(it) }
        helpTv.setOnClickListener { activity.onHelpClick(it) }
    }

    /**
     * Fills the first n slots with the characters of codeStr and blanks the rest. For example,
     * "A1B" puts A, 1 and B in slots 1 to 3 and empties slots 4 to 6. A length of 0 falls into the
     * else branch and blanks all six slots.
     */
    private fun updateCodeViews(codeStr: String) {
        when (codeStr.length) {
            1 -> {
                code1Tv.text = codeStr.subSequence(0, 1)
                code2Tv.text = ""
                code3Tv.text = ""
                code4Tv.text = ""
                code5Tv.text = ""
                code6Tv.text = ""
            }
            2 -> {
                code1Tv.text = codeStr.subSequence(0, 1)
                code2Tv.text = codeStr.subSequence(1, 2)
                code3Tv.text = ""
                code4Tv.text = ""
                code5Tv.text = ""
                code6Tv.text = ""
            }
            3 -> {
                code1Tv.text = codeStr.subSequence(0, 1)
                code2Tv.text = codeStr.subSequence(1, 2)
                code3Tv.text = codeStr.subSequence(2, 3)
                code4Tv.text = ""
                code5Tv.text = ""
                code6Tv.text = ""
            }
            4 -> {
                code1Tv.text = codeStr.subSequence(0, 1)
                code2Tv.text = codeStr.subSequence(1, 2)
                code3Tv.text = codeStr.subSequence(2, 3)
                code4Tv.text = codeStr.subSequence(3, 4)
                code5Tv.text = ""
                code6Tv.text = ""
            }
            5 -> {
                code1Tv.text = codeStr.subSequence(0, 1)
                code2Tv.text = codeStr.subSequence(1, 2)
                code3Tv.text = codeStr.subSequence(2, 3)
                code4Tv.text = codeStr.subSequence(3, 4)
                code5Tv.text = codeStr.subSequence(4, 5)
                code6Tv.text = ""
            }
            6 -> {
                code1Tv.text = codeStr.subSequence(0, 1)
                code2Tv.text = codeStr.subSequence(1, 2)
                code3Tv.text = codeStr.subSequence(2, 3)
                code4Tv.text = codeStr.subSequence(3, 4)
                code5Tv.text = codeStr.subSequence(4, 5)
                code6Tv.text = codeStr.subSequence(5, 6)
            }

            else -> {
                code1Tv.text = ""
                code2Tv.text = ""
                code3Tv.text = ""
                code4Tv.text = ""
                code5Tv.text = ""
                code6Tv.text = ""
            }
        }

    }

    /**
     * Only the digit keys 0 to 9 on a key-down event become input and are consumed, so letters
     * need the on-screen keyboard. Every other key, or a null event, falls through to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (event?.action) {
            KeyEvent.ACTION_DOWN -> {
                when (keyCode) {
                    KeyEvent.KEYCODE_0 -> {
                        appendChar("0")
                        true
                    }
                    KeyEvent.KEYCODE_1 -> {
                        appendChar("1")
                        true
                    }
                    KeyEvent.KEYCODE_2 -> {
                        appendChar("2")
                        true
                    }
                    KeyEvent.KEYCODE_3 -> {
                        appendChar("3")
                        true
                    }
                    KeyEvent.KEYCODE_4 -> {
                        appendChar("4")
                        true
                    }
                    KeyEvent.KEYCODE_5 -> {
                        appendChar("5")
                        true
                    }
                    KeyEvent.KEYCODE_6 -> {
                        appendChar("6")
                        true
                    }
                    KeyEvent.KEYCODE_7 -> {
                        appendChar("7")
                        true
                    }
                    KeyEvent.KEYCODE_8 -> {
                        appendChar("8")
                        true
                    }
                    KeyEvent.KEYCODE_9 -> {
                        appendChar("9")
                        true
                    }
                    else -> {
                        super.onKeyDown(keyCode, event)
                    }
                }
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    override fun onInstallPermissionChecked() {

    }

}
