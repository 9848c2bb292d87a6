/*
 * Shows one bitmap and lets two pager pages, an analysis fragment and a filter fragment, produce
 * previews of it, keeping confirmed results in an undo/redo history. The fragments call back
 * through SingleImageListener: updateImage shows a preview and arms the confirm button, and
 * confirm pushes that preview onto historyOperation. Undo pops into lastPopBitmap and redo pushes
 * it back. The start image comes from refAnalyzeBitmap, which the top-level analyzerBitmap setter
 * fills, when the intent has extras; otherwise it comes from a bundled resource. A "more" menu
 * fades in and out through an alpha animator and offers background colours and saving.
 */
package com.garrerex.dict.single

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.button.MaterialButton
import com.garrerex.dict.App
import com.garrerex.dict.Interface.Utils
import com.garrerex.dict.R
import com.garrerex.dict.SlideActivity
import com.garrerex.dict.annotation.NavigationBarSync
import com.garrerex.dict.databinding.ActivitySingleAnalyzerBinding

import java.util.Stack
import java.util.concurrent.atomic.AtomicReference

@NavigationBarSync
class SingleAnalyzerActivity : SlideActivity(), SingleImageListener {

    private lateinit var binding: ActivitySingleAnalyzerBinding

    private var folder: String? = null

    /**
     * Holds info.toString() of the latest preview; updateOperation prints it on confirm.
     */
    private var lastOperation: String = ""

    /**
     * Confirmed bitmaps, with the newest on top; an empty stack means the confirmed state is
     * initBitmap.
     */
    private val historyOperation: Stack<Bitmap> = Stack<Bitmap>()
    /**
     * Keeps only one redo step. From stack [A,B], two undos pop B and then A, leaving only A here,
     * so redo restores A alone.
     */
    private var lastPopBitmap: Bitmap? = null
    /**
     * The bitmap on screen, which may be an unconfirmed preview rather than the top of the
     * history.
     */
    private lateinit var currentBitmap: Bitmap
    private lateinit var initBitmap: Bitmap
    /**
     * Indexed by pager position in onPageSelected, so its order must match getItem: analysis
     * first, filter second.
     */
    private val fragments = ArrayList<AnalyzerBase>()

    private lateinit var operationFragment: AnalyzeFragment
    private lateinit var filterFragment: FilterFragment

    // Entries of the "more" menu: title, icon and action.
    private val menuItems: ArrayList<Triple<String, Int, () -> Unit>> = arrayListOf(
        Triple("背景黑色", R.mipmap.page_black, { onMenu(R.mipmap.page_black) }),
        Triple("背景白色", R.mipmap.page_white, { onMenu(R.mipmap.page_white) }),
        Triple("保存", R.mipmap.baseline_save_alt_black_24, { onSave() })
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pager's fragments take the bitmap and this listener in their constructors, so the
        // system cannot restore them; they are made anew below instead.
        super.onCreate(null)
        binding = ActivitySingleAnalyzerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { onBackClick(it) }

        // Without extras a bundled picture is used. With extras the bitmap must already be in
        // refAnalyzeBitmap; otherwise the screen goes back and returns before the pager, buttons
        // and menu are set up.
        val extra = intent.extras
        if (extra == null) {
            initBitmap = BitmapFactory.decodeResource(resources, R.mipmap.pic1)
        } else {
            folder = extra.getString("folder")
            initBitmap = refAnalyzeBitmap.get() ?: run {
                onBackPressed()
                return
            }
        }
        currentBitmap = initBitmap
        binding.photoSingle.minimumScale = 0.5F
        setBitmap(currentBitmap)

        // Both fragments start from initBitmap; later confirmed states reach them through
        // updateBaseBitmap.
        filterFragment = FilterFragment(initBitmap, this)
        operationFragment = AnalyzeFragment(initBitmap, this, folder)
        fragments.add(operationFragment)
        fragments.add(filterFragment)
        binding.viewPagerItems.adapter = object : androidx.fragment.app.FragmentPagerAdapter(
            supportFragmentManager,
            2
        ) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                // Returns the held instances instead of new ones: position 0 gives the analysis
                // page and any other position gives the filter page.
                return if (position == 0) operationFragment else filterFragment
            }

            override fun getPageTitle(position: Int): CharSequence {
                return if (position == 0) ANALYZE else FILTER
            }
        }
        binding.viewPagerItems.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                fragments[position].onSelected()
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
        binding.tabOptions.setupWithViewPager(binding.viewPagerItems)

        binding.btnConfirm.setOnClickListener { onConfirmClick(it) }
        binding.btnUndo.setOnClickListener { onUndoClick(it) }
        binding.btnRedo.setOnClickListener { onRedoClick(it) }
        binding.btnMoreMenu.setOnClickListener { onMoreMenuClick(it) }
        // Each item view is inflated with no parent and then added to menuGallery; tapping its
        // button runs the Triple's lambda.
        menuItems.forEach {
            val itemView = layoutInflater.inflate(R.layout.analyze_menu_item, null)
            itemView.findViewById<MaterialButton>(R.id.btnMenu)!!.apply {
                setIconResource(it.second)
                setOnClickListener { view -> onMenuItemClick(it, view) }
            }
            itemView.findViewById<TextView>(R.id.menuName)!!.text = it.first
            binding.menuGallery.addView(itemView)
        }
    }

    // Hides the menu once the fade-out animation reaches full transparency.
    private val translationListener: ValueAnimator.AnimatorUpdateListener by lazy {
        // The listener is attached only before reverse(), so it fires at alpha 0 only at the end
        // of a fade-out; the boxed animated value equals MIN only then.
        ValueAnimator.AnimatorUpdateListener {
            if (it.getAnimatedValue(ANIMATION_PROPERTY) == MIN) binding.moreMenuLayout.visibility =
                View.INVISIBLE
        }
    }
    /**
     * Animates alpha from 0 to 1 over 200 ms; start() fades in and reverse() fades out.
     */
    private val animator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(binding.moreMenuLayout, ANIMATION_PROPERTY, MIN, MAX).apply {
            duration = 200
        }
    }

    private fun onBackClick(view: View) = onBackPressed()

    /**
     * Logs the command, then commits the preview as the new history top and clears redo. Confirm
     * stays disabled until updateImage arms it again.
     */
    private fun onConfirmClick(view: View) {
        updateOperation()
        historyOperation.push(currentBitmap)
        lastPopBitmap = null
        updateCurrentBitmap()
        binding.btnConfirm.isEnabled = false
    }

    /**
     * With stack [A,B], undo moves B into lastPopBitmap and shows A. With an empty stack,
     * lastPopBitmap is left as it was and initBitmap is shown.
     */
    private fun onUndoClick(view: View) {
        if (!historyOperation.empty()) {
            lastPopBitmap = historyOperation.pop()
        }
        currentBitmap = if (historyOperation.empty()) initBitmap else historyOperation.peek()
        updateCurrentBitmap()
    }

    /**
     * Does nothing unless an undo has left a bitmap here; a new confirm clears it.
     */
    private fun onRedoClick(view: View) {
        lastPopBitmap?.let {
            currentBitmap = it
            historyOperation.push(currentBitmap)
            lastPopBitmap = null
            updateCurrentBitmap()
        }

    }

    /**
     * When shown, it attaches the hide listener and fades out. When hidden, it first drops all
     * listeners so the fade-in cannot hide the menu, then fades in and shows it.
     */
    private fun onMoreMenuClick(view: View) {
        if (Utils.viewIsVisible(binding.moreMenuLayout)) {
            animator.addUpdateListener(translationListener)
            animator.reverse()
        } else {
            animator.removeAllUpdateListeners()
            animator.start()
            binding.moreMenuLayout.visibility = View.VISIBLE
        }
    }

    private fun onMenuItemClick(item: Triple<String, Int, () -> Unit>, view: View) {
        item.third.invoke()
    }

    /**
     * Black uses entry 0 of TXT_BG_ANALYSIS for the loading view and white uses entry 1; any other
     * id does nothing.
     */
    private fun onMenu(id: Int) {
        when (id) {
            R.mipmap.page_black -> {
                binding.photoSingle.setBackgroundColor(Color.BLACK)
                binding.loadingGif.setBackgroundColor(TXT_BG_ANALYSIS[0])
            }
            R.mipmap.page_white -> {
                binding.photoSingle.setBackgroundColor(Color.WHITE)
                binding.loadingGif.setBackgroundColor(TXT_BG_ANALYSIS[1])
            }
            else -> {

            }
        }
    }

    /**
     * The file name is the current time in milliseconds followed by "_single.jpg", so saves made
     * in different milliseconds get different names.
     */
    private fun onSave() = Utils.savePhoto(
        this,
        currentBitmap,
        System.currentTimeMillis().toString() + "_single.jpg",
        true
    )

    /**
     * Hides the loading view shown by startUpdate once a result is displayed.
     */
    private fun setBitmap(bitmap: Bitmap) {
        binding.photoSingle.setImageBitmap(bitmap)
        binding.loadingGif.visibility = View.GONE
    }

    private fun syncHistory() {
        binding.btnUndo.isEnabled = !historyOperation.empty()
        binding.btnRedo.isEnabled = lastPopBitmap != null
    }

    /**
     * Only fragments that are not hidden get the new base bitmap; a hidden one keeps its older
     * base.
     */
    private fun updateCurrentBitmap() {
        if (!filterFragment.isHidden) filterFragment.updateBaseBitmap(currentBitmap)
        if (!operationFragment.isHidden) operationFragment.updateBaseBitmap(currentBitmap)
        binding.photoSingle.setImageBitmap(currentBitmap)
        syncHistory()
    }

    private fun updateOperation() {
        // If lastOperation is "X" and the seek bar is visible at 40, this gives "X 40"; with the
        // seek bar not visible it gives "X " with a trailing space.
        val cmd =
            lastOperation + ' ' + if (binding.seekBarParam.visibility == View.VISIBLE) binding.seekBarParam.progress.toString() else ""
        System.out.println(cmd)
    }

    override fun hideSeekBar() {
        // INVISIBLE rather than GONE, so the parameter row keeps its space in the layout.
        binding.layoutParam.visibility = View.INVISIBLE
    }

    override fun updateProgressText(txt: String) {
        binding.progressText.text = txt
    }

    override fun getSeekBar(): SeekBar {
        return binding.seekBarParam
    }

    override fun showSeekBar() {
        binding.layoutParam.visibility = View.VISIBLE
    }

    override fun startUpdate() {
        binding.loadingGif.visibility = View.VISIBLE
    }

    /**
     * Shows a fragment's preview without touching the history. An Original type from either
     * fragment disables confirm; any other info, null included, enables it, and a null info is
     * stored as "null".
     */
    override fun updateImage(bitmap: Bitmap, info: Any?) {
        currentBitmap = bitmap
        setBitmap(currentBitmap)
        lastOperation = info.toString()
        if (info is ImageFilterType) {
            if (info == ImageFilterType.Original) {
                binding.btnConfirm.isEnabled = false
                return
            }
        } else if (info is AnalyzeFragment.AnalyzeType) {
            if (info == AnalyzeFragment.AnalyzeType.Original) {
                binding.btnConfirm.isEnabled = false
                return
            }
        }
        binding.btnConfirm.isEnabled = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, and the request code is not, before the save is
        // retried.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onSave()
        }
    }

    companion object {
        private const val MIN = 0F
        private const val MAX = 1F
        private const val ANIMATION_PROPERTY = "alpha"
    }
}

// Setting the bitmap also publishes it through refAnalyzeBitmap
var analyzerBitmap: Bitmap? = null
    set(value) {
        field = value
        refAnalyzeBitmap.set(value)
    }

/**
 * The tab titles are read once through App.instance when these top-level values are first
 * initialised, so App.instance must already be set by then.
 */
private val ANALYZE: String = App.instance.getString(R.string.analyze)
private val FILTER: String = App.instance.getString(R.string.image_filter)

/**
 * The holder that onCreate reads when the intent has extras; a null value there sends the screen
 * back.
 */
val refAnalyzeBitmap = AtomicReference<Bitmap?>()
