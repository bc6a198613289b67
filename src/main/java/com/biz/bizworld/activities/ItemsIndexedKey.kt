package com.biz.bizworld.activities

// Maps a grid index to the key of the item at that index
class ItemsIndexedKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * The index must lie within items, or the list access throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
