/*
 * Shows a horizontal strip of filter thumbnails for the current bitmap and applies the tapped
 * filter, sending results to updateListener. onCreateView inflates the layout once, then
 * setInitBitmap sizes the thumbnails and initControls creates or reuses one view per
 * ImageFilterType, rendering each thumbnail on an io thread. Selecting a filter marks its
 * thumbnail, then applies it directly or, if it has a parameter, applies it with the stored value
 * and wires the shared seek bar. Only the newest full-image render is kept in lastDisposable;
 * thumbnail renders collect in disposables until onDestroy.
 */
package com.garrerex.dict.single

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrerex.dict.App
import com.garrerex.dict.Interface.SettingsHelper
import com.garrerex.dict.R
import com.garrerex.dict.opencv.OpenCvImage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

class FilterFragment(private var currentImage: Bitmap, private val updateListener: SingleImageListener) : Fragment(), AnalyzerBase {
    private lateinit var inflater: LayoutInflater
    private var mView: View? = null
    /**
     * Measured height of the container at onCreateView time; setInitBitmap derives the thumbnail
     * height from it.
     */
    private var parentHeight: Int = 0

    private lateinit var galleryFilters: LinearLayout      // 包含所有滤镜ImageView的Layout
    private lateinit var seekBar: SeekBar               // 进度条
    private var lastSelectedType: ImageFilterType? = null   // 当前选中的滤镜类型
    /**
     * Width one strip item takes: the thumbnail plus FILTER_MARGIN on each side; completeFilter
     * multiplies it by the child count.
     */
    private var filterWidth = 0
    private var thumbWidth = 0                          // 滤镜缩略图宽度
    private var thumbHeight = 0                         // 滤镜缩略图高度

    /**
     * Holds only the latest full-image render; preApplyFilter disposes it so an older result
     * cannot overwrite a newer one.
     */
    private var lastDisposable = AtomicReference<Disposable>()
    /**
     * Only types with hasParam get an entry, and initControls resets every entry to its default
     * whenever the base bitmap changes.
     */
    private var savedParameters = HashMap<ImageFilterType, Int>()   // 保存所有滤镜参数
    private val disposables = ArrayList<Disposable>()

    /**
     * Reuses the child whose ImageView tag equals the type, otherwise inflates and appends one, so
     * repeated initControls calls keep one item per type; every child's ImageView must carry an
     * ImageFilterType tag or the cast throws.
     */
    private fun getFilterView(filterType: ImageFilterType): ImageView {
        if (galleryFilters.childCount > 0) {
            for (i in 0 until galleryFilters.childCount)
                // Check if any child is already filter view to avoid duplication
                if (galleryFilters.getChildAt(i).findViewById<ImageView>(R.id.singleFilter)!!.tag as ImageFilterType == filterType)
                    return galleryFilters.getChildAt(i).findViewById<ImageView>(R.id.singleFilter)!!
        }

        // Adding size info for each element in horizontal LinearLayout programmatically
        val view = inflater.inflate(R.layout.single_filter, null)
        val imageView: ImageView = view.findViewById(R.id.singleFilter)!!
        val textView: TextView = view.findViewById(R.id.filterName)!!
        imageView.tag = filterType
        val params = imageView.layoutParams
        params.width = thumbWidth
        params.height = thumbHeight
        imageView.layoutParams = params
        // Taps call selectFilter without forceUpdate, so tapping the already selected filter only
        // re-marks its background.
        imageView.setOnClickListener { selectFilter(filterType) }
        textView.text = filterType.chinese

        galleryFilters.addView(view) // Add new item to horizontal view
        return imageView
    }

    /**
     * Non-VIP filters and VIP users get the bitmap back unchanged; for a VIP filter a non-VIP user
     * outside the trial gets a mosaic, and a trial user gets the text mark only when update is
     * true.
     */
    private fun getFinallyBitmap(bitmap: Bitmap, filterType: ImageFilterType, update: Boolean = true ): Bitmap {
        var bmp =  bitmap
        if (filterType.isVipProperty() &&
            SettingsHelper.UserIsVip == false &&
            SettingsHelper.vipInTrying("单字分析") == false) {
            // 用户不是VIP 且 不处于试用期 就进行打码; 否则进行加字
            bmp = OpenCvImage.mosaicImage(bmp)!!
        } else if (update && filterType.isVipProperty() &&
            SettingsHelper.UserIsVip == false &&
            SettingsHelper.vipInTrying("单字分析") == true) {
            bmp = OpenCvImage.addText(bmp, "TRY")
        }
        return bmp
    }

    /**
     * When a type was selected, selectFilter with that same type returns after re-marking its
     * thumbnail; the selection is then cleared so the next pick counts as new.
     */
    private fun initControls(bitmap: Bitmap) {
        if (lastSelectedType != null) {
            selectFilter(lastSelectedType!!)
        }
        lastSelectedType = null
        savedParameters.clear()
        ImageFilterType.values().forEach {
            if (it.hasParam()) {
                savedParameters[it] = it.getDefaultValue()
            }
            val view = getFilterView(it)
            // Clears the previous thumbnail so an image from the old bitmap is not shown while the
            // new one renders.
            view.setImageBitmap(null)
            // 在单独的线程中向各个控件填充滤镜缩略图
            val disposable = Single.just(it)
                .map { type -> type.addFilter(bitmap) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result, error ->
                    if (error == null) {
                        val pass = getFinallyBitmap(result!!, it)
                        view.setImageBitmap(pass)
                        // All views are added synchronously in this loop before any main-thread
                        // callback runs, so by the time the final enum constant's thumbnail
                        // arrives the child count is complete.
                        if (it.name == ImageFilterType.values().last().name) {
                            // 最后一个滤镜的缩略图加载完成后 重算布局宽度
                            completeFilter()
                        }
                    } else {
                        // On failure the thumbnail simply stays empty.
                        error.printStackTrace()
                    }
                }
            disposables.add(disposable)
        }

    }

    // 显示滤镜列表后 根据显示的滤镜数量重算线性布局的整体宽度
    private fun completeFilter() {
        // E.g. 10 items × 200 px = 2000 px on a 1080 px screen gives a minimum width of 2000; 4 ×
        // 200 = 800 gives 1080, so the strip never ends short of the screen.
        val measure = galleryFilters.childCount * filterWidth
        val screenWidth = App.getInstance().resources.displayMetrics.widthPixels
        galleryFilters.minimumWidth = if (measure < screenWidth) screenWidth else measure
    }

    private fun selectFilterImage(filterType: ImageFilterType, selected: Boolean) {
        if (galleryFilters.childCount > 0) {
            for (i in 0 until galleryFilters.childCount) {
                val imageView = galleryFilters.getChildAt(i).findViewById<ImageView>(R.id.singleFilter)!!
                // Only the first child with a matching tag is changed, then the loop stops.
                if (imageView.tag as ImageFilterType == filterType) {
                    // 当前选中的滤镜显示不同的背景
                    imageView.background = if (selected) BG_SELECTED else BG_NORMAL
                    break
                }
            }
        }
    }

    private fun preApplyFilter() {
        val last = lastDisposable.get()
        // Cancelling here means only the most recent request can reach updateListener.
        if (last != null && last.isDisposed == false) {
            last.dispose()
        }
        lastSelectedType?.let {
            // startUpdate fires only for types whose showLoading is true; the error paths below
            // report Original under the same condition.
            if (it.showLoading()) updateListener.startUpdate()
        }
    }

    /**
     * Renders the selected type over currentImage and passes update = false, so a trial user's
     * result is not text-marked; the thumbnail is left as is.
     */
    private fun applyFilter() {
        preApplyFilter()

        lastSelectedType?.let {
            // 不带参数的滤镜 直接对当前图片应用滤镜
            val disposable = Single.just(it)
                .map { type -> type.addFilter(currentImage) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result, error ->
                    if (error == null) {
                        val pass = getFinallyBitmap(result!!, it, false)
                        updateListener.updateImage(pass, it)
                    } else {
                        error.printStackTrace()
                        if (it.showLoading()) updateListener.updateImage(currentImage, ImageFilterType.Original)
                    }
                }
            lastDisposable.set(disposable)
        }
    }

    /**
     * Runs for every seek bar change; because preApplyFilter disposes the previous render, a fast
     * drag delivers only renders that finish before the next change.
     */
    private fun applyFilter(settings: Int) {
        preApplyFilter()

        lastSelectedType?.let {
            // 带参数的滤镜 从原始图片应用滤镜
            val disposable = Single.just(it)
                .map { type -> type.addFilter(currentImage, settings) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result, error ->
                    if (error == null) {
                        // Refreshes the thumbnail too, so the strip shows the filter at its
                        // current setting.
                        val imageView = getFilterView(it)
                        val pass = getFinallyBitmap(result!!, it)
                        imageView.setImageBitmap(pass)
                        updateListener.updateImage(pass, it)
                    } else {
                        error.printStackTrace()
                        if (it.showLoading()) updateListener.updateImage(currentImage, ImageFilterType.Original)
                    }
                }
            lastDisposable.set(disposable)
        }
    }

    private fun selectFilter(filterType: ImageFilterType, forceUpdate: Boolean = false) {
        // 滤镜窗口上当前选中的控件 显示选中背景
        selectFilterImage(filterType, true)
        // Same type without forceUpdate: background refreshed, no render and no seek bar change.
        if (filterType == lastSelectedType && !forceUpdate) {
            // 重复选择的话 啥都不。。。
            return
        }

        // 滤镜窗口上上一次选中的控件 恢复普通背景
        lastSelectedType?.let {
            selectFilterImage(it, false)
        }
        lastSelectedType = filterType


        if (filterType.hasParam()) {
            // 当前选中的滤镜有参数 比如强度
            val settings = savedParameters[filterType] ?: filterType.getDefaultValue()
            applyFilter(settings)

            // 为进度条设置该滤镜的属性
            filterType.setSeekBar(seekBar, settings)
            updateListener.showSeekBar()
            // Read after setSeekBar, so the text shows whatever progress setSeekBar set.
            updateListener.updateProgressText(seekBar.progress.toString())
            seekBar.setOnSeekBarChangeListener(seekBarListener)
        } else {
            applyFilter()
            updateListener.hideSeekBar()
        }
    }

    /**
     * With a null argument the existing currentImage is kept and only sizes and thumbnails are
     * rebuilt.
     */
    private fun setInitBitmap(baseBitmap: Bitmap? = null) {
        if (baseBitmap  != null) {
            currentImage = baseBitmap
        }

        // The thumbnail height is the parent height minus the scroll bar allowance,
        // BG_RESERVED_HEIGHT and the strip's vertical padding.
        thumbHeight = parentHeight - resources.getDimensionPixelSize(R.dimen.scroll_bar_extra) - BG_RESERVED_HEIGHT
        thumbHeight -= galleryFilters.paddingTop + galleryFilters.paddingBottom
        thumbWidth = (thumbHeight * (currentImage.width / currentImage.height.toDouble())).toInt()
        filterWidth = FILTER_MARGIN * 2 + thumbWidth
        initControls(currentImage)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 已经创建过界面的话直接返回 避免反复初始化界面
        if (mView != null) {
            return mView
        }

        this.inflater = inflater
        // 获得父控件的高度
        parentHeight = container!!.measuredHeight
        seekBar = updateListener.getSeekBar()
        mView = inflater.inflate(R.layout.fragment_filter, container, false)
        galleryFilters = mView!!.findViewById(R.id.filterGallery)!!
        setInitBitmap()
        return mView
    }

    /**
     * Disposes the pending full render and every thumbnail render so no callback touches views
     * after destruction.
     */
    override fun onDestroy() {
        val last = lastDisposable.get()
        if (last != null && last.isDisposed == false) {
            last.dispose()
        }
        disposables.forEach {
            if (it.isDisposed == false) {
                it.dispose()
            }
        }
        disposables.clear()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Re-applies the last filter even though it is unchanged. Clearing the type first makes it a
     * new pick, so its thumbnail stays marked and the slider keeps driving it.
     */
    override fun onSelected() {
        val lastType = lastSelectedType
        lastSelectedType = null
        if (lastType != null) {
           selectFilter(lastType, true)
        }
    }

    /**
     * Replaces the image, recomputes thumbnail sizes and reinitializes the strip, which also
     * resets saved parameters; galleryFilters is lateinit, so this must come after onCreateView.
     */
    override fun updateBaseBitmap(bitmap: Bitmap) {
        setInitBitmap(bitmap)
    }
    // 进度条设置参数回调
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        // fromUser is not checked, so progress set from code also stores the value and re-renders.
        override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
            lastSelectedType?.let {
                savedParameters[it] = progress
                applyFilter(progress)
            }
            updateListener.updateProgressText(progress.toString())
        }

        override fun onStartTrackingTouch(bar: SeekBar?) {
        }

        override fun onStopTrackingTouch(bar: SeekBar?) {
        }
    }
}
