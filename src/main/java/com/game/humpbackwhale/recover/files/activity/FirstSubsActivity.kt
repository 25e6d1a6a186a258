/*
 * Subscription page, opened through start, which passes whether this is the first showing as an
 * intent extra.
 */
package com.game.humpbackwhale.recover.files.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * The subscription page.
 */
class FirstSubsActivity : FragmentActivity() {
    companion object {
        const val EXTRA_IS_FIRST = "isFirst"

        @JvmStatic
        fun start(context: Context, isFirst: Boolean) {
            val intent = Intent(context, FirstSubsActivity::class.java).putExtra(EXTRA_IS_FIRST, isFirst)
            // A context that is not an activity has no task to start in, so NEW_TASK is needed or
            // startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
