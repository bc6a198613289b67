/*
 * Edits a news item's title, source and URL as plain text.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

object NewsFieldsContent {
    @Composable
    operator fun invoke(index: Int, news: CompanyModel.News, updateNews: (CompanyModel.News) -> Unit) {
        // Each lambda copies the news value from this composition, so the caller must pass back
        // the updated item, or the next edit drops this one.
        EditProfileItem(label = "Title", value = news.title ?: "", onValueChange = { updateNews(news.copy(title = it)) })
        EditProfileItem(label = "Source", value = news.source ?: "", onValueChange = { updateNews(news.copy(source = it)) })
        EditProfileItem(label = "URL", value = news.url ?: "", onValueChange = { updateNews(news.copy(url = it)) })
    }
}
