/*
 * Shows one bitmap run through every AnalyzeType as a row of tappable thumbnails, and sends the
 * chosen type's full-size result to a SingleImageListener. The constructor builds each type's
 * operation list, optionally swapping in per-grid lists picked by extraMiGrid, and stores them in
 * operationPairs. onCreateView measures the container, sizes the thumbnails in setInitBitmap and
 * starts one background job per type in initControls. A tap goes through selectAnalysis, which
 * restyles the row and runs applyAnalysis. Work runs on the io scheduler and results arrive on the
 * main thread, and the Disposables are kept so pending jobs can be cancelled.
 */
package com.garrerex.dict.single

import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrerex.dict.App
import com.garrerex.dict.Interface.SettingsHelper
import com.garrerex.dict.Interface.UIHelper
import com.garrerex.dict.R
import com.garrerex.dict.opencv.OpenCvBridge
import com.garrerex.dict.opencv.OpenCvImage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

/**
 * Every property below is declared before the init block, so the mutable lists already hold their
 * defaults when init replaces or extends them.
 */
class AnalyzeFragment(
        single: Bitmap,
        listener: SingleImageListener, extraMiGrid: String? = null
) : Fragment(), AnalyzerBase {
    /**
     * Null means no thumbnail is selected. It is also reset to null by onSelected so the next tap
     * is never ignored as a repeat.
     */
    private var lastSelectedType: AnalyzeType? = null
    /**
     * Starts as a dimension from init; onCreateView then adds the measured width of one label
     * character.
     */
    private var analysisNameWidth: Int
    private var thumbHeight = 0
    private var thumbWidth = 0
    private var parentHeight = 0

    /**
     * Horizontal space one thumbnail item takes in the row, used by completeAnalysis to size the
     * gallery.
     */
    private var filterWidth = 0
    /**
     * firstImage never changes; currentImage is compared against it by reference in applyAnalysis
     * to choose between the full analysis and addFilterPlus.
     */
    private val firstImage: Bitmap
    private var currentImage: Bitmap
    private lateinit var galleryAnalysis: LinearLayout
    private lateinit var inflater: LayoutInflater
    /**
     * No entries are added to this list in this class; it becomes baseOperations in init.
     */
    private val baseFilters = arrayListOf<AnalyzeOperation>()
    private val miOperations = arrayListOf(*DEFAULT_MI_GRID_OPERATIONS.toTypedArray())
    private val profileOperations = arrayListOf(*DEFAULT_PROFILE_OPERATIONS.toTypedArray())
    private val borderOperations = arrayListOf(*DEFAULT_BORDER_OPERATIONS.toTypedArray())

    // Profile 中除 ProfilePlus 以外的操作，再加上 CentroidMiGridPlus 操作
    private val centroidMiOperations = arrayListOf<AnalyzeOperation>()
    private val partOperations = arrayListOf(*DEFAULT_PART_OPERATIONS.toTypedArray())
    /**
     * Original gets no entry, so operationPairs[Original] is null, which Original's doAnalysis
     * ignores.
     */
    private val operationPairs = HashMap<AnalyzeType, ArrayList<AnalyzeOperation>>()
    private val updateListener: SingleImageListener
    /**
     * Holds only the job for the main image, so a new selection can cancel the previous one;
     * thumbnail jobs go to disposables instead.
     */
    private var lastDisposable = AtomicReference<Disposable>()
    private val disposables = arrayListOf<Disposable>()
    /**
     * Caches the inflated layout so a repeated onCreateView returns it without re-measuring or
     * restarting the thumbnail jobs.
     */
    private var mView: View? = null
    private var baseOperations = arrayListOf<AnalyzeOperation>()

    /**
     * Computes the selected type's full-size bitmap off the main thread. preApplyAnalysis must run
     * first: it cancels the earlier job, so after a quick Border-then-Profile tap only Profile's
     * result reaches updateImage.
     */
    private fun applyAnalysis() {
        preApplyAnalysis()

        lastSelectedType?.run {
            val sourceOperations = operationPairs[this]
            val disposable = Single.just(this)
                    .map { type ->
                        if (currentImage == firstImage) {
                            type.doAnalysis(currentImage, baseOperations, sourceOperations)
                        } else {
                            type.addFilterPlus(currentImage, firstImage)
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { bitmap, e ->
                        if (e == null) {
                            // addTry is false, so the main image is never stamped with the trial
                            // text; only the thumbnails are.
                            updateListener.updateImage(getFinallyBitmap(bitmap!!, this, false), this)
                        } else {
                            e.printStackTrace()
                            // Hides the progress; Original keeps Confirm off, as nothing was computed.
                            if (showLoading()) updateListener.updateImage(currentImage, AnalyzeType.Original)
                        }
                    }
            lastDisposable.set(disposable)
        }
    }

    /**
     * Widens the row to at least the screen width. Example: 6 items × 200 px = 1200 px on a 1080
     * px screen gives 1200; on a 1440 px screen it gives 1440.
     */
    private fun completeAnalysis() {
        val imageFilterWidth = galleryAnalysis.childCount * filterWidth
        val screenWidth = App.getInstance().resources.displayMetrics.widthPixels
        galleryAnalysis.minimumWidth = if (imageFilterWidth < screenWidth) screenWidth else imageFilterWidth
    }

    /**
     * Returns the existing thumbnail whose tag is this type, or inflates a new item, sizes it from
     * thumbWidth and thumbHeight, wires its tap to selectAnalysis and appends it. Enum constants
     * are singletons, so the identity check on the tag is exact.
     */
    private fun getAnalysisView(type: AnalyzeType): ImageView {
        for (i in 0 until galleryAnalysis.childCount) {
            val view = galleryAnalysis.getChildAt(i)
            val filterImage = view.findViewById<ImageView>(R.id.analyzedImage)!!
            if ((filterImage.getTag() as AnalyzeType) === type) {
                return filterImage
            }
        }
        val single = inflater.inflate(R.layout.single_analysis, null)
        val filterImage = single.findViewById<ImageView>(R.id.analyzedImage)!!
        val filterName = single.findViewById<TextView>(R.id.analysisName)!!
        filterImage.setTag(type)
        val lp = filterImage.getLayoutParams()
        lp.width = thumbWidth
        lp.height = thumbHeight
        filterImage.setLayoutParams(lp)
        filterImage.setOnClickListener { selectAnalysis(type) }
        filterName.setWidth(analysisNameWidth)
        filterName.text = type.chinese
        galleryAnalysis.addView(single)
        return filterImage
    }

    /**
     * Non-VIP types pass through unchanged. For VIP-only types: a VIP user gets the bitmap as is;
     * a non-VIP user outside the trial gets the mosaic version; a non-VIP user in the trial gets
     * the "TRY" overlay only when addTry is true.
     */
    private fun getFinallyBitmap(bitmap: Bitmap, type: AnalyzeType, addTry: Boolean = true): Bitmap {
        var finallyBitmap = bitmap

        if (type.isVipProperty()) {
            if (!SettingsHelper.UserIsVip && !SettingsHelper.vipInTrying("单字分析")) {
                finallyBitmap = OpenCvImage.mosaicImage(bitmap)!!
            } else if (addTry && !SettingsHelper.UserIsVip && SettingsHelper.vipInTrying("单字分析")) {
                finallyBitmap = OpenCvImage.addText(bitmap, "TRY")
            }
        }
        return finallyBitmap
    }

    /**
     * Clears the highlight and selection, blanks every thumbnail, then starts one io job per type.
     * Each call adds new jobs to disposables, and all of them are released in onDestroy.
     */
    private fun initControls(originBitmap: Bitmap) {
        lastSelectedType?.run { selectAnalyzeImage(this, false) }
        lastSelectedType = null
        for (analyzeType in AnalyzeType.values()) {
            val analysisImage = getAnalysisView(analyzeType)
            analysisImage.setImageBitmap(null)
            val disposable = Single.just(analyzeType)
                    .map { type -> type.doAnalysis(originBitmap, baseOperations, operationPairs[type]) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { bitmap, e ->
                        if (e == null) {
                            analysisImage.setImageBitmap(getFinallyBitmap(bitmap!!, analyzeType))
                            // All items were added by the synchronous loop before any result can
                            // arrive on the main thread, so childCount is already complete here
                            // even if other types finish later.
                            if (analyzeType == AnalyzeType.values().last()) {
                                completeAnalysis()
                            }
                        } else {
                            e.printStackTrace()
                        }
                    }
            disposables.add(disposable)
        }
    }

    /**
     * Cancels the pending main-image job and, for types whose showLoading is true, tells the
     * listener a new image is on its way.
     */
    private fun preApplyAnalysis() {

        val disposable = lastDisposable.get()
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }

        lastSelectedType?.apply {
            if (showLoading()) updateListener.startUpdate()
        }
    }

    private fun selectAnalysis(analyzeType: AnalyzeType) {
        // A repeat tap on the current type does nothing.
        if (analyzeType === lastSelectedType) {
            return
        }

        // A locked VIP type shows the trial prompt instead. Its callback rebuilds the thumbnails,
        // so locked ones are no longer mosaicked if a trial has started, and then re-enters
        // selectAnalysis, which runs this same check again.
        if (analyzeType.isVipProperty() && !SettingsHelper.UserIsVip && !SettingsHelper.vipInTrying("单字分析")) {
            UIHelper.showNonVipTry(context, "单字分析") {
                initControls(currentImage)
                selectAnalysis(analyzeType)
            }
            return
        }

        lastSelectedType?.run { selectAnalyzeImage(this, false) }

        selectAnalyzeImage(analyzeType, true)
        lastSelectedType = analyzeType
        applyAnalysis()
    }

    /**
     * Styles only the first item tagged with analyzeType; index 1 of the colour arrays is the
     * selected style and index 0 the normal one.
     */
    private fun selectAnalyzeImage(analyzeType: AnalyzeType, selected: Boolean) {

        for (i in 0 until galleryAnalysis.childCount) {
            val parent = galleryAnalysis.getChildAt(i)
            val filterImage = parent.findViewById<ImageView>(R.id.analyzedImage)!!
            val filterName = parent.findViewById<TextView>(R.id.analysisName)!!
            if ((filterImage.getTag() as AnalyzeType) === analyzeType) {
                filterImage.background = if (selected) BG_SELECTED else BG_NORMAL
                filterName.setBackgroundColor(TXT_BG_ANALYSIS[if (selected) 1 else 0])
                filterName.setTextColor(TXT_ANALYSIS[if (selected) 1 else 0])
                return
            }
        }

    }

    /**
     * Needs galleryAnalysis and parentHeight, so it can only run from onCreateView. Example:
     * parentHeight 400, extra 20 and reserved 60 leave 320; with padding 10 top and bottom,
     * thumbHeight is 300. A 600×900 image then gives thumbWidth 600 / 900 × 300 = 200.
     */
    private fun setInitBitmap(originBitmap: Bitmap? = null) {
        if (originBitmap != null)
            currentImage = originBitmap

        val parentHeight2 = parentHeight - resources.getDimensionPixelSize(R.dimen.scroll_bar_extra)
        val countHeight = parentHeight2 - BG_RESERVED_HEIGHT
        thumbHeight = countHeight - galleryAnalysis.paddingTop - galleryAnalysis.paddingBottom
        thumbWidth = (currentImage.getWidth() * 1.0 / currentImage.getHeight() * thumbHeight).toInt()
        filterWidth = ANALYSIS_MARGIN * 2 + thumbWidth + analysisNameWidth
        initControls(currentImage)
    }

    override fun updateBaseBitmap(bitmap: Bitmap) = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs only on the first call; container must be non-null, because its measured height
        // drives all thumbnail sizing.
        mView ?: kotlin.run {
            this.inflater = inflater
            parentHeight = container!!.measuredHeight

            mView = inflater.inflate(R.layout.fragment_analysis, container, false)
            galleryAnalysis = mView!!.findViewById(R.id.operationGallery)!!

            val tempName = TextView(context)
            tempName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.analysis_name_size).toFloat())
            val firstFour: String = AnalyzeType.Mi.chinese.substring(0, 1)
            tempName.text = firstFour
            // Measuring with spec 0 (UNSPECIFIED) gives the text's natural width at the name text
            // size.
            tempName.measure(0, 0)
            analysisNameWidth += tempName.measuredWidth

            setInitBitmap()
        }
        return mView
    }

    /**
     * Cancels both the main-image job and every thumbnail job so none of them delivers a bitmap
     * after the fragment is destroyed.
     */
    override fun onDestroy() {
        val disposable = lastDisposable.get()
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }

        for (item in disposables) {
            if (!item.isDisposed) {
                item.dispose()
            }
        }
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Hides the seek bar and forgets the selection, so tapping the previously chosen type runs the
     * analysis again.
     */
    override fun onSelected() {
        updateListener.hideSeekBar()
        lastSelectedType?.run { selectAnalyzeImage(this, true) }
        lastSelectedType = null
    }

    /**
     * Each constant either returns the input unchanged (Original) or applies the shared base
     * operations and then its own list in doAnalysis; addFilterPlus delegates to the matching
     * ImageOperation.
     */
    enum class AnalyzeType(val chinese: String) : OpenCvBridge.AnalyzeImage, OpenCvBridge.FilterImagePlus, FilterProperty {

        Original("原图") {

            override fun doAnalysis(
                    originBitmap: Bitmap,
                    baseOps: ArrayList<AnalyzeOperation>?,
                    specialOps: ArrayList<AnalyzeOperation>?
            ): Bitmap = originBitmap

            // Returns the first argument untouched, so an Original result is just the current
            // image.
            override fun addFilterPlus(
                    grayBitmap: Bitmap,
                    drawBitmap: Bitmap,
                    foreground: Int?,
                    caption: Any?
            ): Bitmap {
                return grayBitmap
            }
        },

        Mi("米字格") {

            override fun doAnalysis(
                    originBitmap: Bitmap,
                    baseOps: ArrayList<AnalyzeOperation>?,
                    specialOps: ArrayList<AnalyzeOperation>?
            ): Bitmap = doOperations(doOperations(originBitmap, baseOps), specialOps)

            override fun addFilterPlus(
                    grayBitmap: Bitmap,
                    drawBitmap: Bitmap,
                    foreground: Int?,
                    caption: Any?
            ): Bitmap {
                return ImageOperation.MiGridPlus.addFilterPlus(grayBitmap, drawBitmap)
            }
        },

        Border("矩形轮廓") {

            override fun doAnalysis(
                    originBitmap: Bitmap,
                    baseOps: ArrayList<AnalyzeOperation>?,
                    specialOps: ArrayList<AnalyzeOperation>?
            ): Bitmap = doOperations(doOperations(originBitmap, baseOps), specialOps)

            override fun addFilterPlus(
                    grayBitmap: Bitmap,
                    drawBitmap: Bitmap,
                    foreground: Int?,
                    caption: Any?
            ): Bitmap {
                return ImageOperation.BorderPlus.addFilterPlus(grayBitmap, drawBitmap)
            }

            // Border is never treated as VIP-only, so getFinallyBitmap leaves it unchanged, while
            // a reload is signalled through showLoading.
            override fun isVipProperty(): Boolean = false

            override fun showLoading(): Boolean = true
        },

        CentroidMi("重心米字格") {

            override fun doAnalysis(
                    originBitmap: Bitmap,
                    baseOps: ArrayList<AnalyzeOperation>?,
                    specialOps: ArrayList<AnalyzeOperation>?
            ): Bitmap = doOperations(doOperations(originBitmap, baseOps), specialOps)

            override fun isVipProperty(): Boolean = true

            override fun addFilterPlus(
                    grayBitmap: Bitmap,
                    drawBitmap: Bitmap,
                    foreground: Int?,
                    caption: Any?
            ): Bitmap {
                // Unlike the other types, foreground and caption are forwarded here.
                return ImageOperation.CentroidMiGridPlus.addFilterPlus(grayBitmap, drawBitmap, foreground, caption)
            }
        },

        Profile("重心轮廓") {

            override fun doAnalysis(
                    originBitmap: Bitmap,
                    baseOps: ArrayList<AnalyzeOperation>?,
                    specialOps: ArrayList<AnalyzeOperation>?
            ): Bitmap = doOperations(doOperations(originBitmap, baseOps), specialOps)

            override fun addFilterPlus(
                    grayBitmap: Bitmap,
                    drawBitmap: Bitmap,
                    foreground: Int?,
                    caption: Any?
            ): Bitmap {
                return ImageOperation.ProfilePlus.addFilterPlus(grayBitmap, drawBitmap)
            }

            override fun isVipProperty(): Boolean = true

            override fun showLoading(): Boolean = true
        },

        Parts("部件笔画") {

            override fun doAnalysis(
                    originBitmap: Bitmap,
                    baseOps: ArrayList<AnalyzeOperation>?,
                    specialOps: ArrayList<AnalyzeOperation>?
            ): Bitmap = doOperations(doOperations(originBitmap, baseOps), specialOps)

            override fun isVipProperty(): Boolean = true

            override fun addFilterPlus(
                    grayBitmap: Bitmap,
                    drawBitmap: Bitmap,
                    foreground: Int?,
                    caption: Any?
            ): Bitmap = ImageOperation.PartPlus.addFilterPlus(grayBitmap, drawBitmap)
        };
    }

    /**
     * Builds every type's operation list before any view exists. Example: for extraMiGrid "x"
     * whose profile list is [A, ProfilePlus, B], profile becomes [A, ProfilePlus, B], border
     * becomes [A, B] followed by the default border list, and CentroidMi becomes [A, B, special].
     */
    init {
        updateListener = listener

        val resources = App.getInstance().resources
        analysisNameWidth = resources.getDimensionPixelSize(R.dimen.hd_image_border_selected)

        firstImage = single
        currentImage = single

        // The extra operation is keyed by the CentroidMiGridPlus name and carries extraMiGrid as its folder. It
        // is appended to the CentroidMi list only when extraMiGrid is non-null. Otherwise that
        // list stays empty and every other list keeps its defaults.
        ImageOperation.CentroidMiGridPlus.toString().run {
            val special = AnalyzeOperation(this, folder = extraMiGrid)
            extraMiGrid?.run {
                // A missing or empty list for this key leaves the Mi defaults in place; return@run
                // exits only this innermost lambda.
                ANALYZE_MI_GRID_OPERATIONS.entries.find { it.key == this }?.value?.run {
                    if (isEmpty()) return@run
                    miOperations.clear()
                    miOperations.addAll(0, this)
                }

                ANALYZE_PROFILE_OPERATIONS
                        .entries
                        .find { it.key == this }
                        ?.value
                        ?.run {
                            if (isEmpty()) return@run

                            profileOperations.clear()
                            profileOperations.addAll(0, this)
                            borderOperations.clear()
                            borderOperations.addAll(profileOperations
                                    .filter { it.operation != ImageOperation.ProfilePlus.toString() })
                            borderOperations.addAll(DEFAULT_BORDER_OPERATIONS)

                            centroidMiOperations.clear()
                            centroidMiOperations.addAll(profileOperations
                                    .filter { it.operation != ImageOperation.ProfilePlus.toString() })
                        }

                // Appended whether or not a profile list was found, so with only a Mi-grid match
                // CentroidMi holds just this operation.
                centroidMiOperations.add(special)

                ANALYZE_PART_OPERATIONS
                        .entries
                        .find { it.key == this }
                        ?.value
                        ?.run {
                            if (isEmpty()) return@run
                            partOperations.clear()
                            // Unlike the Mi and Profile lists, parts keep no defaults once a
                            // matching non-empty list is found.
                            partOperations.addAll(this)
                        }

            }
        }

        baseOperations = baseFilters

        // These entries share the lists above, so later edits to those lists would show up in the
        // analyses.
        operationPairs[AnalyzeType.Mi] = miOperations
        operationPairs[AnalyzeType.Profile] = profileOperations
        operationPairs[AnalyzeType.Parts] = partOperations
        operationPairs[AnalyzeType.CentroidMi] = centroidMiOperations
        operationPairs[AnalyzeType.Border] = borderOperations
    }

}
