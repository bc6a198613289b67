/*
 * Builds a Compose screen where the user names documents and picks a file for each one, and also
 * lists documents already held on the server. The editable cards are backed by documentList; the
 * picker writes its result back into the card whose index was stored in selectedIndex just before
 * launch. A LaunchedEffect starts LoadDocumentsAction once, handing it uploadDocumentsResponse,
 * and the lower part of the list shows those documents two per row. The file helpers at the bottom
 * turn a picked URI into a display name or a Base64 string.
 */
package com.biz.bizworld.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.biz.bizworld.R
import com.biz.bizworld.data.model.DocumentModel
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.BZTV
import com.biz.bizworld.utils.HorizontalSpacer
import com.biz.bizworld.utils.VerticalSpacer
import com.biz.bizworld.utils.dashedBorder

class UploadDocumentsActivity : ComponentActivity() {

    /**
     * The whole UI is hosted in a Scaffold, and its inner padding is passed down so content is not
     * drawn under system bars once edge-to-edge is enabled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent { BizWorldTheme() { Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding -> UploadDocuments(innerPadding) } } }
    }

    @Composable
    fun UploadDocuments(values: PaddingValues = PaddingValues(0.dp)) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()

        // Stays null until something assigns it; while null, or while its document list is empty,
        // the previous-documents section is left out entirely.
        val uploadDocumentsResponse = remember { mutableStateOf<DocumentModel.DocumentData?>(null) }

        // Starts with one blank entry so the screen always opens with one card to fill in.
        val documentList = remember { mutableStateListOf(DocumentData()) }

        // -1 means no card is waiting for a file; any other value is the card index that the next
        // picker result belongs to.
        val selectedIndex = remember { mutableStateOf(-1) }
        val isLoading = remember { mutableStateOf(false) }

        val documentLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
                uri?.let { selectedUri ->
                    context.contentResolver.takePersistableUriPermission(
                        selectedUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )

                    // The index is bounds-checked because cards can be removed, so a stored index
                    // may no longer point at an existing entry.
                    if (selectedIndex.value != -1 && selectedIndex.value < documentList.size) {
                        val fileName = getFileNameFromUri(context, selectedUri)
                        val existingItem = documentList[selectedIndex.value]
                        // Replacing the list element with a copy, rather than changing a field, is
                        // what lets the state list notice the change and recompose that card.
                        documentList[selectedIndex.value] = existingItem.copy(
                            fileName = fileName,
                            fileUri = selectedUri
                        )
                    }
                }
                // Reset after every result, cancelled or not, so a later result can never land in
                // a card chosen earlier.
                selectedIndex.value = -1
            }


        // The Unit key means the load runs once when the screen enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            LoadDocumentsAction(scope,context,isLoading,uploadDocumentsResponse)()
        }



        Box(modifier = Modifier
            .fillMaxSize()) {
            // Header, input cards, the add item, the buttons and the previous-documents section
            // all sit in one LazyColumn, so they scroll together as a single list.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(values)
                    .background(Color(0xFFF2F2F2)),
                horizontalAlignment = Alignment.CenterHorizontally) {

                // Header
                item { DocumentsHeaderItem(this@UploadDocumentsActivity) }

                // Document Input Fields
                itemsIndexed(documentList) { index, item ->
                    DocumentInputCard(
                        index = index,
                        documentData = item,
                        onNameChange = { newName -> documentList[index] = item.copy(name = newName) },
                        onUploadClick = {
                            selectedIndex.value = index
                            documentLauncher.launch(arrayOf("*/*"))
                        },
                        onDeleteClick = { documentList.removeAt(index) },

                        )
                }

                // Add Document Button
                item { AddDocumentItem(documentList) }

                // DocumentButtons receives the same documentList the cards edit, so it works with
                // the names and URIs as they stand at that moment.
                item { with(DocumentButtons(this@UploadDocumentsActivity, scope, context, documentList, isLoading)) { invoke() } }

                // Pairs the uploaded documents for two-per-row display; for example 5 documents
                // become chunks of sizes 2, 2 and 1, giving three rows.
                val chunks = uploadDocumentsResponse.value?.documents?.chunked(2)
                if (!chunks.isNullOrEmpty()) {
                    // Uploaded Documents Header (only if there are uploaded documents)
                    item { with(PreviousDocumentsHeader(this@UploadDocumentsActivity)) { invoke() } }

                    // Uploaded Documents List (if any)
                    items(chunks.size) { index ->
                        DocumentsRowItem(chunks[index],this@UploadDocumentsActivity)
                    }
                }


            }
        }
    }



    /**
     * Shows a bold title in the primary color, with more padding above than below so it groups
     * with the content under it.
     */
    @Composable
    fun SectionHeader(title: String) {
        Text(
            text = title,
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
                .fillMaxWidth(),
            color = colorResource(R.color.biz_primary),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Shows one uploaded document as a fixed 140 by 160 dp card; a null document still renders,
     * with the name "Unknown" and no URL.
     */
    @Composable
    fun FileItem(file: DocumentModel.Documents?) {
        val fileName = file?.name ?: "Unknown"
        val path = file?.path
        // The URL is only built when a path exists; an absent or blank path leaves the card
        // unclickable.
        val fileUrl = if (!path.isNullOrBlank()) {
            "https://files.example//$path"
        } else ""

        // The image check goes only by extension and ignores case, so "SCAN.JPG" counts while
        // "scan.pdf" does not; FileItemContent receives the result as a flag.
        val isImage = fileName.endsWith(".jpg", ignoreCase = true) ||
                fileName.endsWith(".jpeg", ignoreCase = true) ||
                fileName.endsWith(".png", ignoreCase = true)

        Card(
            modifier = Modifier
                .width(140.dp)
                .height(160.dp)
                .clickable(enabled = fileUrl.isNotEmpty()) {
                    // Opens the file URL in whatever app handles ACTION_VIEW for it; a document
                    // without a path has no URL to open.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl))
                    startActivity(intent)
                },
            shape = RoundedCornerShape(12.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFF5F5F5))
        ) {
            FileItemContent(isImage, fileUrl, fileName)
        }
    }


    /**
     * Draws one editable card; it holds no state of its own and reports name edits, upload taps
     * and deletes through the callbacks, which the caller applies to documentList.
     */
    @Composable
    fun DocumentInputCard(
        index: Int,
        documentData: DocumentData,
        onNameChange: (String) -> Unit,
        onUploadClick: () -> Unit,
        onDeleteClick: () -> Unit
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 30.dp)
                .shadow(8.dp, shape = RoundedCornerShape(12.dp))
                .background(colorResource(R.color.white), RoundedCornerShape(12.dp))
                .border(2.dp, Color.LightGray, RoundedCornerShape(12.dp))
        ) {


            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 6.dp)
            ) {


                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label uses the raw list index, so the first card reads "Document 0".
                    BZTV(
                        text = "Document $index",
                        modifier = Modifier.padding(bottom = 8.dp),
                        style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
                        color = colorResource(R.color.black)
                    )

                    // The remove icon is shown only from index 2 up, so the first two cards can
                    // never be deleted from here.
                    if (index > 1)
                        Icon(
                            painter = painterResource(R.drawable.bin),
                            contentDescription = "Remove",
                            modifier = Modifier
                                .size(20.dp)
                                .clickable { onDeleteClick.invoke() },
                            tint = Color.Red
                        )

                }


                Spacer(
                    modifier = Modifier
                        .height(2.dp)
                        .fillMaxWidth()
                        .background(Color.LightGray)
                )

                VerticalSpacer(10)

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    BZTV(
                        "Document Name",
                        style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
                        color = colorResource(R.color.black)
                    )

                    HorizontalSpacer(10)

                    BZTV(
                        text = "*",
                        style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
                        color = Color.Red
                    )
                }


                VerticalSpacer(5)


                // The field shows documentData.name and sends every keystroke to onNameChange; it
                // only changes on screen once the caller writes the new value into the list.
                OutlinedTextField(
                    value = documentData.name,
                    onValueChange = onNameChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp),
                    placeholder = { Text("Enter document name") },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        cursorColor = Color.Black,
                        focusedBorderColor = Color.LightGray,  // Light gray on focus
                        unfocusedBorderColor = Color.LightGray, // Light gray when not focused
                        focusedLabelColor = Color.Black,
                    )
                )


                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    BZTV(
                        "Upload File",
                        style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
                        color = colorResource(R.color.black)
                    )

                    HorizontalSpacer(10)

                    BZTV(
                        text = "*",
                        style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
                        color = Color.Red
                    )
                }


                VerticalSpacer(5)

                // The whole dashed box is clickable, so a tap on the icon or on the label opens
                // the picker.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = Color(0xFFF0F0F0), // light gray fill
                            shape = RoundedCornerShape(8.dp)
                        )
                        .dashedBorder(
                            color = Color.DarkGray,
                            strokeWidth = 2.dp,
                            cornerRadius = 8.dp,
                            dashLength = 10.dp,  // Dash length
                            gapLength = 10.dp    // Gap length
                        )
                        .padding(vertical = 12.dp)
                        .clickable { onUploadClick.invoke() }
                ) {
                    Image(
                        painter = painterResource(R.drawable.upload_icon),
                        contentDescription = null,
                        modifier = Modifier.size(22.dp)
                    )

                    // Names longer than 25 characters are cut to 20 plus "...": a 30-character
                    // name shows as 23 characters, and a name of exactly 25 is shown whole.
                    val fileLabel = if (documentData.fileName == null) {
                        "Choose File"
                    } else if (documentData.fileName!!.length > 25) {
                        documentData.fileName!!.take(20) + "..."
                    } else {
                        documentData.fileName!!
                    }

                    BZTV(
                        text = fileLabel,
                        modifier = Modifier.padding(start = 8.dp),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontStyle = FontStyle.Italic
                        ),
                        color = if (documentData.fileName != null) Color.Black else Color.DarkGray
                    )

                }

                BZTV(
                    text = "Supported: JPG, PNG, PDF",
                    modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
                    style = TextStyle(
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Italic
                    ),
                    color = Color.DarkGray
                )


            }
        }
    }




    /**
     * Looks up a display name for a picked URI, trying the provider first and the URI path second.
     */
    private fun getFileNameFromUri(context: Context, uri: Uri): String {
        var result: String? = null
        // Only content URIs can be queried for OpenableColumns; other schemes go straight to the
        // path fallback.
        if (uri.scheme == "content") {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    // getColumnIndex returns -1 when the provider has no DISPLAY_NAME column, so
                    // the index check keeps getString from being called with a bad column.
                    val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) {
                        result = it.getString(index)
                    }
                }
            }
        }
        if (result == null) {
            // Fallback takes the last path segment, so a URI path of "/storage/docs/report.pdf"
            // yields "report.pdf".
            result = uri.path?.substringAfterLast('/')
        }
        // "Unknown File" is returned only when the query gave no name and the URI has no path.
        return result ?: "Unknown File"
    }

    /**
     * Reads the whole file into memory and encodes it, so memory use grows with file size.
     */
    fun uriToBase64(context: Context, uri: Uri): String? {
        return try {
            val inputStream = context.contentResolver.openInputStream(uri)
            // use closes the stream even if reading throws; a null stream from the resolver gives
            // a null result instead of an exception.
            val bytes = inputStream?.use { it.readBytes() }
            // NO_WRAP keeps the output on one line with no inserted line breaks.
            bytes?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
        } catch (e: Exception) {
            // Any failure, such as lost permission or a missing file, is logged and turned into a
            // null result, so callers must handle null.
            e.printStackTrace()
            null
        }
    }
}
