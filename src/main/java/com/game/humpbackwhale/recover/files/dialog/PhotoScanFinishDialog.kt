/*
 * Shows a centred, non-cancelable dialog that reports how many photos a scan found. For finished
 * scans by non-premium users, it may also show ads. newInstance stores the count and finish flag
 * as arguments, and onCreateView inflates the binding. onViewCreated then reads those arguments
 * into updateViews, which fills the message and decides whether to run the
 * interstitial-then-native ad path.
 */
package com.game.humpbackwhale.recover.files.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.game.humpbackwhale.recover.files.R
import com.game.humpbackwhale.recover.files.databinding.DialogPhotoScanFinishBinding
import com.game.humpbackwhale.recover.files.utils.AdsUtil
import com.game.humpbackwhale.recover.files.utils.AppPrefs

class PhotoScanFinishDialog : DialogFragment() {
    private lateinit var binding: DialogPhotoScanFinishBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When arguments exist, missing keys give 0 and false through Bundle defaults; only
        // missing arguments give null and skip both updates.
        updateViews(arguments?.getInt("num"), arguments?.getBoolean("isFinish"))
        binding.btnClose.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            // The dialog spans 90% of the screen width, so on a 1080 px wide display it is 972 px
            // wide.
            val width = (resources.displayMetrics.widthPixels * 0.9f).toInt()
            val attributes = window.attributes
            attributes.width = width
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.dimAmount = 0.5f
            window.attributes = attributes
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Neither outside taps nor back presses dismiss the dialog, so btnClose is what closes it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_photo_scan_finish, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * This touches binding, so it must run only after onCreateView has inflated it.
     */
    fun updateViews(num: Int?, isFinish: Boolean?) {
        if (num != null) {
            binding.tvMessage.text = getString(R.string.photo_scan_finish_message, num.toString())
        }
        if (isFinish != null) {
            // Ads are only shown after a finished scan and when the user is not ad-free
            if (isFinish && !AppPrefs.getInstance().isPremium()) {
                val util = AdsUtil.getInstance(requireContext())
                // Once the interstitial callback runs, the all_native ad bean is fetched; if none
                // exists the callback returns early and the container keeps its layout visibility.
                util.showInterstitial(requireActivity(), "all_insert", { _ ->
                    val nativeBean = util.getAdBean("all_native") ?: return@showInterstitial
                    binding.nativeAdContainer.visibility = View.VISIBLE
                    util.showNativeAd(
                        requireActivity(),
                        binding.nativeAdContainer,
                        nativeBean,
                        null,
                        "photo_scan_finish_dialog_native"
                    )
                }, "photo_scan_done_complete")
            } else {
                // This runs when the scan is unfinished or the user is premium; a null isFinish
                // reaches neither branch and leaves the container as laid out.
                binding.nativeAdContainer.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * isFinish defaults to false, so callers must pass true for the ad path to be considered.
         */
        fun newInstance(num: Int, isFinish: Boolean = false): PhotoScanFinishDialog {
            val dialog = PhotoScanFinishDialog()
            val bundle = Bundle()
            bundle.putInt("num", num)
            bundle.putBoolean("isFinish", isFinish)
            dialog.arguments = bundle
            return dialog
        }
    }
}
