package com.game.humpbackwhale.recover.files.model

/**
 * One problem row: its text, the action button's word and a drawable resource id for the icon.
 */
data class UninstallProblemDto(val txt: String, val buttonTxt: String, val images: Int)
