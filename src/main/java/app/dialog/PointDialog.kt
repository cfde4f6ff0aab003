/*
 * Shows an image dialog for a `PointBean` and routes a click on the image to a screen chosen by
 * the bean's `typeType`. `onCreate` loads the picture and wires the click handler. It also
 * schedules a dismissal after 10 seconds. The dialog can also be closed with back or by touching
 * outside it.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import org.jetbrains.anko.dip
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.activity.AdvertActivity
import com.melbedex.store.activity.CategoryActivity
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.SpecialDetailActivity
import com.melbedex.store.activity.SpecialListActivity
import com.melbedex.store.bean.PointBean
import org.jetbrains.anko.startActivity

class PointDialog(val activity: Activity,val point:PointBean): Dialog(activity, com.zalberia.store.R.style.ExitDialog) {

    companion object Launcher {
        fun show(activity: Activity,data: PointBean) {
            PointDialog(activity,data).apply {
                show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.zalberia.store.R.layout.dialog_point)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val radius = context.dip(8).toFloat()
        // Center-crops first, then rounds all four corners by 8 dp. The placeholder shows until a
        // 600 ms cross-fade brings in the loaded image.
        Glide.with(context).load(point.showPic).transition(DrawableTransitionOptions.withCrossFade(600)).apply(RequestOptions().transform(CenterCrop(), GranularRoundedCorners(radius,radius,radius,radius)).placeholder(com.zalberia.store.R.drawable.bg_shape_default)).into(findViewById<ImageView>(R.id.advImg))
        findViewById<ImageView>(R.id.advImg).setOnClickListener { handleAdvertClick(it)  }
        // Posted on the image view, so it runs on the UI thread 10 000 ms later, whether or not
        // the user has clicked.
        findViewById<ImageView>(R.id.advImg).postDelayed({autoDismiss()},10000)
    }

    private fun autoDismiss(){
         dismiss()
    }

    /**
     * The dialog is not dismissed here, so it stays open after navigation until it times out or is
     * cancelled.
     */
    private fun handleAdvertClick(view: View){
         // Codes 1 and 3 pass `appId` as "id", 1 also passes `showName` as "name", and 0 opens the
         // details screen with `appId`. Codes 2 and 4 start their screens with no extras, and 5
         // goes through `AdvertActivity.start`. Any other value only shows a short toast.
         when(point.typeType){
             1L -> activity.startActivity<CategoryActivity>("id" to point.appId, "name" to point.showName)
             2L -> activity.startActivity<CategoryActivity>()
             3L -> context.startActivity<SpecialDetailActivity>("id" to point.appId)
             4L -> context.startActivity<SpecialListActivity>()
             5L -> AdvertActivity.start(activity,point.appId)
             0L -> context.startActivity<DetailsNewActivity>("id" to point.appId)
             else -> Toast.makeText(activity, "错误的配置，请联系管理员...", Toast.LENGTH_SHORT).show()
         }
    }
}
