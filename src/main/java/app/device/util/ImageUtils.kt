/*
 * The two gradient functions copy a bitmap into a new bitmap of the same size and config, then
 * paint a gradient rectangle over it. getFileUri turns a File into a FileProvider Uri on Android N
 * and later, and into a plain file Uri below that.
 */
package app.device.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

fun Bitmap.applyMirrorGradient(colorStart: Int, colorEnd: Int): Bitmap {
    val paint = Paint().apply {
        // The gradient spans half the height and MIRROR reverses it; with height 200, colors go
        // from start to end at y=100 and back to start at y=200.
        shader = LinearGradient(0f, 0f, 0f, this@applyMirrorGradient.height.toFloat() / 2, colorStart, colorEnd, Shader.TileMode.MIRROR)
        strokeWidth = this@applyMirrorGradient.width.toFloat()
    }
    val outputBitmap = Bitmap.createBitmap(this.width, this.height, this.config)
    val canvas = Canvas(outputBitmap)
    // This sets the density on the receiver as well as the output, so the source bitmap is changed
    // too.
    this.density = Bitmap.DENSITY_NONE
    outputBitmap.density = Bitmap.DENSITY_NONE
    canvas.setDensity(Bitmap.DENSITY_NONE)
    canvas.drawBitmap(this,0f,0f,paint)
    canvas.drawRect(0f, 0f, this.width.toFloat(),  this.height.toFloat(), paint)
    return outputBitmap
}

fun Bitmap.applyFadeGradient(colorStart: Int, colorEnd: Int): Bitmap {
    val colors = intArrayOf(colorStart,colorStart, colorEnd)
    // colorStart fills the left 40% of the width and then blends into colorEnd at the right edge.
    val stops = floatArrayOf(0.0f, 0.4f, 1.0f)
    val paint = Paint().apply {
        shader = LinearGradient(0f, 0f, this@applyFadeGradient.width.toFloat(), 0f, colors, stops, Shader.TileMode.CLAMP)
        strokeWidth = this@applyFadeGradient.width.toFloat()
    }
    val outputBitmap = Bitmap.createBitmap(this.width, this.height, this.config)
    val canvas = Canvas(outputBitmap)
    this.density = Bitmap.DENSITY_NONE
    outputBitmap.density = Bitmap.DENSITY_NONE
    canvas.setDensity(Bitmap.DENSITY_NONE)
    canvas.drawBitmap(this,0f,0f,null)
    canvas.drawRect(0f, 0f, this.width.toFloat(),  this.height.toFloat(), paint)
    return outputBitmap
}

fun Context.getFileUri(file: File): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(
            this,
            "${applicationInfo.packageName}.provider",
            file
        )
    } else {
        Uri.fromFile(file)
    }
}

/**
 * Function form of Context.getFileUri, for callers that pass the Context as an argument.
 */
@JvmName("getFileUriOf")
fun getFileUri(context: Context, file: File): Uri = context.getFileUri(file)
