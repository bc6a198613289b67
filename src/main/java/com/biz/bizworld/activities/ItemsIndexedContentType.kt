package com.biz.bizworld.activities

// Items carry no content type
class ItemsIndexedContentType(
    private val items: List<Any>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // Reading the item still fails fast for an out-of-range index.
        items[index]
        return null
    }
}
