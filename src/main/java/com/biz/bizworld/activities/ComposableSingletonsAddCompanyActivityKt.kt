/*
 * Holds one shared composable lambda per list section of the company form, plus a delete icon.
 * Each editor receives an index, the current item and an update callback, and forwards them to
 * that section's field composable. Because these are vars in an object, each lambda is created
 * once and reused across recompositions, but any code that can reach the object may reassign an
 * entry. Three editors filter the callback for null before updating, and the others pass it
 * straight through.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel

// Each entry is the item editor of one list section of AddCompanyActivity, in the signature its
// ManagedListSection expects.
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsAddCompanyActivityKt {
    
    /**
     * Every entry except removeIcon takes an Int, an item and a callback that takes that same item
     * type.
     */
    internal var registrationIdsEditor: @Composable (Int, CompanyModel.RegistrationIds, (CompanyModel.RegistrationIds) -> Unit) -> Unit = { i, item, update ->
        registrationIdsItem(i, item, update)
    }
    /**
     * The field composable's value passes through it?.let, so a null value is dropped and update
     * only ever receives a RecognitionAwards.
     */
    internal var recognitionAwardsEditor: @Composable (
        Int,
        CompanyModel.RecognitionAwards,
        (CompanyModel.RecognitionAwards) -> Unit,
    ) -> Unit = { i, item, update ->
        RecognitionAwardFieldsContent(i, item) { it?.let(update) }
    }
    /**
     * update is handed over unchanged, so HeadquarterFieldsContent itself decides when and with
     * what value the edited item is reported.
     */
    internal var headquartersEditor: @Composable (Int, CompanyModel.Headquarter, (CompanyModel.Headquarter) -> Unit) -> Unit = { i, item, update ->
        HeadquarterFieldsContent(i, item, update)
    }
    internal var contactEditor: @Composable (Int, CompanyModel.Contact, (CompanyModel.Contact) -> Unit) -> Unit = { i, item, update ->
        ContactSectionLambda(i, item, update)
    }
    internal var leadershipEditor: @Composable (Int, CompanyModel.Leadership, (CompanyModel.Leadership) -> Unit) -> Unit = { i, item, update ->
        LeadershipSectionLambda(i, item, update)
    }
    internal var teamEditor: @Composable (Int, CompanyModel.Team, (CompanyModel.Team) -> Unit) -> Unit = { i, item, update ->
        TeamSectionLambda(i, item, update)
    }
    internal var servicesProductsEditor: @Composable (Int, CompanyModel.ServicesProduct, (CompanyModel.ServicesProduct) -> Unit) -> Unit = { i, item, update ->
        ServicesProductItem(i, item, update)
    }
    internal var technologyStackEditor: @Composable (Int, CompanyModel.TechnologyStack, (CompanyModel.TechnologyStack) -> Unit) -> Unit = { i, item, update ->
        TechnologyStackItem(i, item, update)
    }
    internal var clientsPartnersEditor: @Composable (Int, CompanyModel.ClientsPartner, (CompanyModel.ClientsPartner) -> Unit) -> Unit = { i, item, update ->
        ClientsPartnerItem(i, item, update)
    }
    internal var financialsEditor: @Composable (Int, CompanyModel.Financial, (CompanyModel.Financial) -> Unit) -> Unit = { i, item, update ->
        FinancialFieldsContent(i, item, update)
    }
    internal var complianceCertificationsEditor: @Composable (
        Int,
        CompanyModel.ComplianceCertification,
        (CompanyModel.ComplianceCertification) -> Unit,
    ) -> Unit = { i, item, update ->
        ComplianceFieldsContent(i, item, update)
    }
    internal var locationsEditor: @Composable (
        Int,
        CompanyModel.Location,
        (CompanyModel.Location) -> Unit,
    ) -> Unit = { i, item, update ->
        LocationFieldsContent(i, item, update)
    }
    internal var pressNewsEditor: @Composable (Int, CompanyModel.News, (CompanyModel.News) -> Unit) -> Unit = { i, item, update ->
        NewsFieldsContent(i, item, update)
    }
    /**
     * As with recognition awards, a null value from CareerFieldsContent is dropped before update.
     */
    internal var careersEditor: @Composable (
        Int,
        CompanyModel.Career,
        (CompanyModel.Career) -> Unit,
    ) -> Unit = { i, item, update ->
        CareerFieldsContent(i, item) { it?.let(update) }
    }
    /**
     * The same null filter applies here, so update never sees a null Miscellaneous.
     */
    internal var miscellaneousEditor: @Composable (
        Int,
        CompanyModel.Miscellaneous,
        (CompanyModel.Miscellaneous) -> Unit,
    ) -> Unit = { i, item, update ->
        MiscellaneousFieldsContent(i, item) { it?.let(update) }
    }
    /**
     * This is the only entry with no parameters: the red delete icon.
     */
    internal var removeIcon: @Composable () -> Unit = {
        RemoveItemIcon()
    }
}
