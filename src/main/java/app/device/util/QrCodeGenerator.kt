/*
 * Renders text as QR code bitmaps with ZXing. QRCodeWriter turns the content into a bit matrix of
 * the requested size, and each cell is copied into an ARGB_8888 bitmap in one of two colors.
 * encodeQrCodeWithLogo also scales a logo into the center and raises error correction to level H.
 * The generate and show helpers forward to encodeQrCode with defaults, and QrCodeBuilder passes
 * its stored settings to encodeQrCodeWithLogo. Null or empty content, or a WriterException, gives
 * null instead of a bitmap.
 */
package app.device.util

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.widget.ImageView

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.util.Hashtable

import kotlin.math.min

object QrCodeGenerator {
    /**
     * A null logo gives null, which makes the caller skip the overlay; otherwise one factor scales
     * both axes into a new filtered bitmap.
     */
    private fun scaleLogo(logo: Bitmap?, w: Int, h: Int): Bitmap? {
        if (logo == null) {
            return null
        }
        val matrix = Matrix()
        // Fits the logo within 1/LOGO_SIZE_DIVISOR of each side and keeps its aspect ratio. For
        // example, an 800x800 code with a 400x200 logo gives min(0.4, 0.8) = 0.4, so the logo
        // becomes 160x80.
        val scaleFactor = min((w * 1.0f / LOGO_SIZE_DIVISOR / logo.width), ((h * 1.0f / LOGO_SIZE_DIVISOR / logo.height)))
        matrix.postScale(scaleFactor, scaleFactor)
        return Bitmap.createBitmap(logo, 0, 0, logo.width, logo.height, matrix, true)
    }

    fun createBuilder(content: CharSequence) = QrCodeBuilder(content)

    /**
     * The same width and height size both the bit matrix and the bitmap, so each matrix cell maps
     * to exactly one pixel.
     */
    fun encodeQrCode(content: CharSequence?, width: Int = DEFAULT_CODE_IMAGE_SIDE, height: Int = DEFAULT_CODE_IMAGE_SIDE, codeBorder: Int = DEFAULT_CODE_BORDER, backgroundColor:
                                   Int = Color.WHITE, codeColor: Int = Color.BLACK): Bitmap? {
        if (content == null || "" == content || content.length < 1) {
            return null
        }
        try {
            val hints: Hashtable<EncodeHintType, String> = Hashtable()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            // The margin is the quiet-zone width in modules, given as text because this table
            // holds only strings.
            hints[EncodeHintType.MARGIN] = "$codeBorder"
            val bitMatrix = QRCodeWriter().encode(content.toString(),
                    BarcodeFormat.QR_CODE,
                    width,
                    height,
                    hints)

            // The array is row-major: for an 800x800 code, pixel (10, 2) lands at 2 * 800 + 10 =
            // 1610.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // The bit matrix is indexed column first, [x, y], while the pixel array is
                    // indexed row first.
                    if (bitMatrix[x, y]) {
                        pixels[y * width + x] = codeColor
                    } else {
                        pixels[y * width + x] = backgroundColor
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // A stride equal to width lets one call copy every row of the array.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        return null
    }

    fun encodeQrCodeWithLogo(content: CharSequence?, width: Int, height: Int, codeBorder: Int, backgroundColor: Int, codeColor: Int, logo: Bitmap?): Bitmap? {
        try {
            // The content check sits inside the try, but it returns null just as in encodeQrCode.
            if (content == null || "" == content || content.length < 1) {
                return null
            }

            val logoBitmap = scaleLogo(logo, width, height)
            var logoWidth = 0
            var logoHeight = 0
            // Without a logo both sizes stay 0, so the bounds test below never matches and no logo
            // pixel is read.
            var leftLogo: Int = width / 2
            var topLogo: Int = height / 2
            logoBitmap?.let {
                logoWidth = it.width
                logoHeight = it.height
                // Centers the logo: an 800-wide code with a 160-wide logo gives left 320, covering
                // x 320 to 479.
                leftLogo = (width - logoWidth) / 2
                topLogo = (height - logoHeight) / 2
            }

            val hints: Hashtable<EncodeHintType, Any?> = Hashtable()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            // Here the margin is an Int, because this table holds Any? values.
            hints[EncodeHintType.MARGIN] = codeBorder
            // The logo hides the modules under it, and level H keeps the most redundancy to make
            // up for them. The logo covers at most 1/25 of the area.
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H

            val bitMatrix = QRCodeWriter().encode(content.toString(),
                    BarcodeFormat.QR_CODE,
                    width,
                    height,
                    hints)

            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // Both ranges are half-open, so exactly logoWidth by logoHeight pixels are
                    // taken from the logo.
                    if (x >= leftLogo && x < leftLogo + logoWidth && y >= topLogo && y < topLogo + logoHeight) {
                        // transparent logo pixels fall back to the code's own colors
                        var pixel = logoBitmap!!.getPixel(x - leftLogo, y - topLogo)
                        // Only a value of exactly 0, fully transparent black, counts as a gap.
                        // Partly transparent pixels are copied as they are, without blending.
                        if (pixel == 0) {
                            if (bitMatrix[x, y]) {
                                pixel = codeColor
                            } else {
                                //bgcolor
                                pixel = backgroundColor
                            }
                        }
                        pixels[y * width + x] = pixel
                    } else {
                        if (bitMatrix[x, y]) {
                            //code color
                            pixels[y * width + x] = codeColor
                        } else {
                            //bgcolor
                            pixels[y * width + x] = backgroundColor
                        }
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The logo variant with an 800x800 size, a border of 1, a white background and black code.
     */
    fun encodeQrCodeWithLogoDefaults(content: CharSequence?, logo: Bitmap?) = encodeQrCodeWithLogo(content,
            DEFAULT_CODE_IMAGE_SIDE, DEFAULT_CODE_IMAGE_SIDE,
            DEFAULT_CODE_BORDER, Color.WHITE, Color.BLACK, logo)

    /**
     * On failure the view gets a null bitmap, which clears it.
     */
    fun showQrCodeOfSize(content: String?, width: Int, height: Int, ivCode: ImageView) =
            ivCode.setImageBitmap(encodeQrCode(content, width, height))

    fun showQrCode(content: String?, ivCode: ImageView) = ivCode.setImageBitmap(encodeQrCode(content))

    /**
     * These helpers forward to encodeQrCode, and every argument they leave out keeps its default.
     */
    fun generateQrCode(content: CharSequence?): Bitmap? = encodeQrCode(content)

    fun generateQrCodeOfSize(content: CharSequence?, size: Int) = encodeQrCode(content, size, size)


    fun generateQrCodeOfDimensions(content: CharSequence?, width: Int, height: Int)
            = encodeQrCode(content, width, height)

    fun generateQrCodeWithBorder(content: CharSequence?, width: Int, height: Int, codeBorder: Int)
            = encodeQrCode(content, width, height, codeBorder)

    /**
     * The code color stays black here; only the background can be changed.
     */
    fun generateQrCodeWithColors(content: CharSequence?, width: Int, height: Int, codeBorder: Int, backgroundColor: Int)
            = encodeQrCode(content, width, height, codeBorder, backgroundColor)

    /**
     * Each setter returns the builder so calls can be chained. Settings start at a white
     * background, black code, 800 pixels per side and a border of 1.
     */
    class QrCodeBuilder(private val content: CharSequence) {
        private var backgroundColor = Color.WHITE
        private var codeColor = Color.BLACK
        // Used for both width and height, so builder output is always square.
        private var codeSide = DEFAULT_CODE_IMAGE_SIDE
        private var codeBorder = DEFAULT_CODE_BORDER
        private var logo: Bitmap? = null

        fun setBackgroundColor(color: Int): QrCodeBuilder {
            backgroundColor = color
            return this
        }

        fun setCodeBorder(border: Int): QrCodeBuilder {
            codeBorder = border
            return this
        }

        fun setCodeColor(color: Int): QrCodeBuilder {
            codeColor = color
            return this
        }

        fun setCodeSide(side: Int): QrCodeBuilder {
            codeSide = side
            return this
        }

        // Encodes again on each call. Pass a null view to get only the bitmap, which is null on
        // failure.
        fun showInto(ivCode: ImageView?): Bitmap? {
            val bitmap = encodeQrCodeWithLogo(content, codeSide, codeSide, codeBorder, backgroundColor, codeColor, logo)
            ivCode?.setImageBitmap(bitmap)
            return bitmap
        }
    }

    const val DEFAULT_CODE_IMAGE_SIDE = 800

    const val DEFAULT_CODE_BORDER = 1

    /**
     * Each side of the logo fits within 1/5 of the code's matching side.
     */
    const val LOGO_SIZE_DIVISOR = 5
}
