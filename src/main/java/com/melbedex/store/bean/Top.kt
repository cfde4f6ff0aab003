/*
 * Holds two Int icon values, a name, a mutable count and a mutable focus flag. Equality and
 * hashing cover every field. Changing num or focusBle on an entry already stored in a hash set or
 * map changes its hash and can make it unfindable.
 */
package com.melbedex.store.bean

data class Top(val icon : Int = 0,
               val focIcon : Int = 0,
               val name : String = "",
               var num : Int = 0,
               var focusBle: Boolean = false) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Top) return false

        if (icon != other.icon) return false
        if (focIcon != other.focIcon) return false
        if (name != other.name) return false
        if (num != other.num) return false
        if (focusBle != other.focusBle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = icon
        result = 31 * result + focIcon
        result = 31 * result + name.hashCode()
        result = 31 * result + num
        // The Boolean contributes 1 or 0, matching the value equals compares.
        result = 31 * result + if (focusBle) 1 else 0
        return result
    }
}
