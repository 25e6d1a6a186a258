/*
 * Builds both RecyclerView lists from string and typed-array resources before attaching their
 * adapters. It also sets up the ad consent check and preloads an ad placement.
 */
package com.game.humpbackwhale.recover.files.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.game.humpbackwhale.recover.files.R
import com.game.humpbackwhale.recover.files.adapter.UninstallProblemAdapter
import com.game.humpbackwhale.recover.files.adapter.UninstallReasonAdapter
import com.game.humpbackwhale.recover.files.model.UninstallProblemDto
import com.game.humpbackwhale.recover.files.model.UninstallReasonDto
import com.game.humpbackwhale.recover.files.utils.AdsUtil
import com.game.humpbackwhale.recover.files.utils.AppPrefs
import com.google.android.ump.UserMessagingPlatform

/**
 * The launcher: lets ads show once consent allows requests, preloads the interstitial and shows the
 * uninstall screen, whose problem buttons lead to the subscription page.
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val adsUtil = AdsUtil.getInstance(this)
        // The checker is a lambda, so consent is read again each time AdsUtil invokes it instead
        // of being fixed now.
        adsUtil.setConsentChecker { UserMessagingPlatform.getConsentInformation(this).canRequestAds() }
        adsUtil.loadAds("all_insert")

        val reasons = resources.getStringArray(R.array.uninstall_reasons).map { UninstallReasonDto(it) }
        // The !! makes a missing view fail here, at setup, rather than later.
        findViewById<RecyclerView>(R.id.rv_reasons)!!.adapter = UninstallReasonAdapter(reasons)

        val texts = resources.getStringArray(R.array.uninstall_problems)
        val actions = resources.getStringArray(R.array.uninstall_problem_actions)
        val icons = resources.obtainTypedArray(R.array.uninstall_problem_icons)
        // The three arrays are matched by index, so the actions and icons arrays must be at least
        // as long as texts or indexing throws. An icon entry that is not a resource gives 0.
        val problems = texts.indices.map { UninstallProblemDto(texts[it], actions[it], icons.getResourceId(it, 0)) }
        // It is safe to recycle here because map is eager and has already read every icon id.
        icons.recycle()
        val problemAdapter = UninstallProblemAdapter(problems)
        // A click on any row runs checkPremium, which opens the subscription page when none of its
        // subscription checks pass. The clicked position is ignored.
        problemAdapter.setOnItemClickListener { AppPrefs.getInstance().checkPremium(this) }
        findViewById<RecyclerView>(R.id.rv_problems)!!.adapter = problemAdapter
    }
}
