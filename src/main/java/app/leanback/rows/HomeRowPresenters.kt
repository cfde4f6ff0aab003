/*
 * Builds the home screen's presenter selector once, at construction. Five row presenters are set
 * up with shadow, select effect and child foreground all switched off. Each is registered for
 * ListRow items together with the card presenter classes it may hold, 17 ListRow registrations in
 * all. Footer, Header and TypeSeven items map straight to single presenters. Each row presenter
 * instance is shared by all the card classes registered with it, so its settings hold for all of
 * those rows.
 */
package app.leanback.rows

import androidx.leanback.widget.ListRow
import app.leanback.presenter.ChildClassPresenterSelector
import app.ui.rows.AlbumRowPresenter
import app.ui.rows.ChannelRowPresenter
import app.ui.rows.CategoryRowPresenter
import app.ui.rows.ClippingRowPresenter
import app.ui.rows.ScoreRowPresenter
import app.ui.presenter.BannerThreePresenter
import app.ui.presenter.BannerTwoPresenter
import app.ui.presenter.CategoryGroupPresenter
import app.ui.presenter.ChannelBannerPresenter
import app.ui.presenter.ChannelDetailsPresenter
import app.ui.presenter.ChannelGroupPosterPresenter
import app.ui.presenter.ChannelGroupPresenter
import app.ui.presenter.ChannelCategoryPresenter
import app.ui.presenter.ChannelPresenter
import app.ui.presenter.ChartsRowPresenter
import app.ui.presenter.FeatureRowView
import app.ui.presenter.ImageListPresenter
import app.ui.presenter.RankingPresenter
import app.ui.presenter.RecommendBanner4Presenter
import app.ui.presenter.ScorePresenter
import app.ui.presenter.ScoreShowPresenter
import app.ui.presenter.TypeFooterPresenter
import app.ui.presenter.TypeHeaderPresenter
import app.ui.presenter.TypeSevenPresenter
import app.ui.presenter.VideoRowView
import com.melbedex.store.bean.Footer
import com.melbedex.store.bean.Header
import com.melbedex.store.bean.TypeSeven

class HomeRowPresenters :ChildClassPresenterSelector()  {

    init {


        //Category个接口
        CategoryRowPresenter().also {
            // These three flags are set before any registration; the same three are repeated for
            // every row presenter below.
            it.setShadowEnabled(false)
            it.setSelectEffectEnabled(false)
            it.setKeepChildForeground(false)
            // The third argument adds a card presenter class as a key next to the ListRow item
            // class; here one instance covers three banner card classes.
            addPresenter(ListRow::class.java,it,ChannelBannerPresenter::class.java)
            addPresenter(ListRow::class.java,it,BannerTwoPresenter::class.java)
            addPresenter(ListRow::class.java,it,BannerThreePresenter::class.java)
        }
        //应用排行榜
        ScoreRowPresenter().also {
            // This property assignment sets the same flag that the other row presenters set
            // through setShadowEnabled.
            it.shadowEnabled = false
            it.setSelectEffectEnabled(false)
            it.setKeepChildForeground(false)
            addPresenter(ListRow::class.java,it,ScorePresenter::class.java)
            addPresenter(ListRow::class.java,it,ScoreShowPresenter::class.java)
        }

        //Channel推荐列表
        ChannelRowPresenter().also {
            it.setShadowEnabled(false)
            it.setSelectEffectEnabled(false)
            it.setKeepChildForeground(false)
            // Ten card classes share this one channel row presenter, so any change to its settings
            // affects every one of those rows.
            addPresenter(ListRow::class.java,it,RecommendBanner4Presenter::class.java)
            addPresenter(ListRow::class.java, it, ChannelGroupPosterPresenter::class.java)
            addPresenter(ListRow::class.java, it, ChannelDetailsPresenter::class.java)
            addPresenter(ListRow::class.java, it, ChannelPresenter::class.java)
            addPresenter(ListRow::class.java, it, ChannelGroupPresenter::class.java)
            addPresenter(ListRow::class.java, it, ChannelCategoryPresenter::class.java)
            addPresenter(ListRow::class.java, it, CategoryGroupPresenter::class.java)
            addPresenter(ListRow::class.java,it,RankingPresenter::class.java)
            addPresenter(ListRow::class.java,it,VideoRowView::class.java)
            addPresenter(ListRow::class.java,it,FeatureRowView::class.java)
        }
        // These two-argument registrations key only on the item class and give Footer, Header and
        // TypeSeven a fresh presenter each, with no row presenter wrapped around them.
        addPresenter(Footer::class.java,TypeFooterPresenter())
        addPresenter(Header::class.java,TypeHeaderPresenter())
        addPresenter(TypeSeven::class.java,TypeSevenPresenter())
        //专辑推荐列表
        AlbumRowPresenter().also {
            it.setShadowEnabled(false)
            it.setSelectEffectEnabled(false)
            it.setKeepChildForeground(false)
            // Album rows register a single card class, ImageListPresenter; clipping rows below
            // likewise register only ChartsRowPresenter.
            addPresenter(ListRow::class.java, it, ImageListPresenter::class.java)
        }
        //剪影推荐列表
        ClippingRowPresenter().also {
            it.setShadowEnabled(false)
            it.setSelectEffectEnabled(false)
            it.setKeepChildForeground(false)
            addPresenter(ListRow::class.java, it, ChartsRowPresenter::class.java)
        }

    }


}
