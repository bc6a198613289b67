/*
 * Models the banner response: a success flag and banners, each with an id and a path.
 */
package com.biz.bizworld.data.model

object BannerModel {

    data class BannerResponse(
        val success : Boolean,
        val images : List<Banners>
    )

    data class Banners(
        val id : String,
        val banner_path : String
    )
}
