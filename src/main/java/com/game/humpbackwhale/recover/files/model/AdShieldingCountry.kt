/*
 * Two empty classes; the nested one is the element type of AppPrefs.shieldCountries.
 */
package com.game.humpbackwhale.recover.files.model

class AdShieldingCountry {
    class dataShield
}
