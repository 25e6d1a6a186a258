package com.game.humpbackwhale.recover.files.model

import com.google.gson.annotations.SerializedName

/**
 * The remote ad config: how long a loaded ad stays fresh, and the ad units of each placement.
 */
data class RemoteAdBean(
    @SerializedName("cache_time") val cacheTime: Long = 3600,
    @SerializedName("splash_open") val splashOpen: List<AdBean>? = null,
    @SerializedName("all_insert") val allInsert: List<AdBean>? = null,
    @SerializedName("all_native") val allNative: List<AdBean>? = null,
    @SerializedName("recover_reward") val recoverReward: List<AdBean>? = null,
    @SerializedName("bin_reward_insert") val binRewardInsert: List<AdBean>? = null
) {
    data class AdBean(val id: String = "", val name: String = "", val type: String = "")
}
