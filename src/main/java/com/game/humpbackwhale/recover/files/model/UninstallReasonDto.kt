/*
 * One reason row's text, with a mutable selection flag that defaults to false.
 */
package com.game.humpbackwhale.recover.files.model

data class UninstallReasonDto(val txt: String, var isSelect: Boolean = false)
