/*
 * Shows a horizontal list of mirror filters and passes the chosen item to
 * MirrorActivity.setFilterType. A tap at index 0 to 3 applies the filter at once, while a tap at a
 * higher index only calls showAd. onViewReady later selects and applies the stored clickPosition.
 * adapter must be set in initView before any click or onViewReady.
 */
package poster.picteredit.circle.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.otiu.yaun.ijk.R
import poster.picteredit.circle.activty.MirrorActivity
import poster.picteredit.circle.ad.AdFragment
import poster.picteredit.circle.adapter.FilterMirrorAdapter

class FilterMirrorFragment(private val activity: MirrorActivity) : AdFragment() {

    private lateinit var adapter: FilterMirrorAdapter
    /**
     * Starts at 0, so an onViewReady before any tap applies the first item.
     */
    private var clickPosition = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_filter_mirror
    }

    override fun initView() {
        adapter = FilterMirrorAdapter()

        adapter.setOnItemClickListener { a, v, i -> handleItemClick(a, v, i) }

        (view?.findViewById<View>(R.id.r1) as RecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        (view?.findViewById<View>(R.id.r1) as RecyclerView).adapter = adapter

        ((view?.findViewById<View>(R.id.r1) as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun handleItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Stored before the branch, even when an ad is shown, so onViewReady can later apply an
        // item above index 3.
        clickPosition = i
        // For example, i = 4 shows an ad and leaves the selection unchanged, while i = 3 applies
        // at once.
        if (i > 3) {
            showAd()
        } else {
            adapter.setSelectedPosition(i)
            activity.setFilterType(adapter.getItem(clickPosition))
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        adapter.setSelectedPosition(clickPosition)
        activity.setFilterType(adapter.getItem(clickPosition))
    }
}
