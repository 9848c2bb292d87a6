/*
 * Shows a gallery with one entry per ComparatorType and, for the selected type, an image computed
 * from the images copied out of CompareSingles when the activity is constructed. onCreate builds
 * the gallery through initControls, which selects AspectRatio first. Choosing an entry moves the
 * highlight from the previous type to the new one, records it in lastSelectedType, and runs the
 * comparison off the main thread. Every pending subscription is kept in disposables until
 * onDestroy.
 */
package com.garrerex.dict.single

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garrerex.dict.Interface.SettingsHelper
import com.garrerex.dict.R
import com.garrerex.dict.databinding.ActivitySingleComparatorBinding
import com.garrerex.dict.databinding.ComparatorItemBinding
import com.garrerex.dict.opencv.OpenCvImage
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class SingleComparatorActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySingleComparatorBinding
    private val disposables = ArrayList<Disposable>()
    private val imageItems = ArrayList<CompareImageItem>()
    private var viewCalculated: Boolean = false
    private var lastSelectedType: ComparatorType? = null

    init {
        // The list follows the map's insertion order, and later changes to CompareSingles do not
        // reach this activity.
        imageItems.addAll(CompareSingles.values) // 复制对象
    }

    /**
     * Returns the existing ImageView whose tag equals the type, so calling this twice for one type
     * never adds a second entry. Every gallery child must carry a ComparatorType tag, or the cast
     * fails.
     */
    private fun addComparatorView(type: ComparatorType): ImageView {
        val items = binding.comparatorGallery.childCount
        if (items > 0) {
            for (i in 0 until items) {
                val parent = binding.comparatorGallery.getChildAt(i)
                val imageView: ImageView = parent.findViewById(R.id.comparatorImage)!!
                val viewType = imageView.tag as ComparatorType
                if (viewType == type) return imageView
            }
        }

        val binding = ComparatorItemBinding.inflate(layoutInflater)
        binding.comparatorImage.tag = type
        binding.comparatorName.text = type.chinese
        binding.root.setOnClickListener { selectComparator(type) }
        this.binding.comparatorGallery.addView(binding.root)

        return binding.comparatorImage
    }

    private fun buildComparatorBitmap(type: ComparatorType): Bitmap {
        val bitmap = type.doCompare(imageItems)
        return getFinallyBitmap(bitmap, type)
    }

    /**
     * The comparison runs on the io scheduler and the bitmap is set on the main thread. On error
     * the trace is printed, the spinner is hidden and the old image stays.
     */
    private fun applyComparator() {
        binding.loadingGif.visibility = View.VISIBLE
        lastSelectedType?.let {
            disposables.add(Single.just(it).map { type: ComparatorType -> buildComparatorBitmap(type) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bitmap: Bitmap?, e: Throwable? ->
                    if (e == null) {
                        binding.loadingGif.visibility = View.GONE
                        binding.photoCompare.setImageBitmap(bitmap)
                    } else {
                        e.printStackTrace()
                        binding.loadingGif.visibility = View.GONE
                    }
                })
        }
    }

    private fun selectComparator(type: ComparatorType) {
        lastSelectedType?.let {
            selectComparatorImage(it, false)
        }
        selectComparatorImage(type, true)
        lastSelectedType = type
        applyComparator()
    }

    private fun selectComparatorImage(type: ComparatorType, selected: Boolean) {
        val items = binding.comparatorGallery.childCount
        if (items > 0) {
            for (i in 0 until items) {
                val parent = binding.comparatorGallery.getChildAt(i)
                val imageView: ImageView = parent.findViewById(R.id.comparatorImage)!!
                val textView: TextView = parent.findViewById(R.id.comparatorName)!!
                val viewType = imageView.tag as ComparatorType
                if (viewType == type) {
                    imageView.background = if (selected) BG_SELECTED else BG_NORMAL
                    // Index 1 of each colour array is the selected look and index 0 is the normal
                    // look.
                    textView.setBackgroundColor(TXT_BG_ANALYSIS[if (selected) 1 else 0])
                    textView.setTextColor(TXT_ANALYSIS[if (selected) 1 else 0])
                    break
                }
            }
        }
    }

    /**
     * Non-VIP users get one of two outcomes for a VIP-only type: a mosaic when no trial is
     * running, or the text "TRY" drawn on the image during a trial. All other cases return the
     * bitmap unchanged.
     */
    private fun getFinallyBitmap(bitmap: Bitmap, type: ComparatorType): Bitmap {
        return if (type.isVipProperty && !SettingsHelper.UserIsVip
            && !SettingsHelper.vipInTrying("单字对比")) {
            OpenCvImage.mosaicImage(bitmap)!!
        } else if (type.isVipProperty && !SettingsHelper.UserIsVip
            && SettingsHelper.vipInTrying("单字对比")){
            OpenCvImage.addText(bitmap, "TRY")
        } else bitmap
    }

    private fun initControls() {
        lastSelectedType?.let { selectComparator(it) }
        // Clearing this before the loop leaves no previous entry for the selection below to
        // un-highlight.
        lastSelectedType = null
        for (type in ComparatorType.values()) {
            addComparatorView(type)
        }
        // Selecting a default type makes a result show as soon as the screen opens.
        selectComparator(ComparatorType.AspectRatio)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySingleComparatorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.loadingGif.viewTreeObserver.addOnPreDrawListener {
            // The listener fires on every draw pass, but the flag limits the sizing to the first
            // one. Returning true lets that draw go ahead.
            if (!viewCalculated) {
                // 调整布局
                binding.scrollViewPhoto.minimumHeight = binding.loadingGif.measuredHeight
                binding.comparatorGallery.minimumWidth = binding.horizontalScrollView.width
                binding.photoCompare.minimumHeight = binding.loadingGif.measuredHeight
                viewCalculated = true
            }
            true
        }
        initControls()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.forEach { it.dispose() }
    }
}
