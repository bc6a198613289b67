package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel

// Each entry is the item editor of one list section of AddCompanyActivity, in the signature its
// ManagedListSection expects.
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsAddCompanyActivityKt {
    
    /**
     * Every entry except lambda16 takes an Int, an item and a callback that takes that same item
     * type.
     */
    internal var lambda1: @Composable (Int, CompanyModel.RegistrationIds, (CompanyModel.RegistrationIds) -> Unit) -> Unit = { i, item, update ->
        registrationIdsItem(i, item, update)
    }
    /**
     * Editor numbers do not follow the property numbers: lambda2 uses AddCompanyActivityLambda9
     * and lambda14 uses AddCompanyActivityLambda6. When editing a section, go by the editor each
     * property names, not by its suffix.
     */
    internal var lambda2: @Composable (
        Int,
        CompanyModel.RecognitionAwards,
        (CompanyModel.RecognitionAwards) -> Unit,
    ) -> Unit = { i, item, update ->
        AddCompanyActivityLambda9(i, item) { it?.let(update) }
    }
    internal var lambda3: @Composable (Int, CompanyModel.Headquarter, (CompanyModel.Headquarter) -> Unit) -> Unit = { i, item, update ->
        headercandItem(i, item, update)
    }
    internal var lambda4: @Composable (Int, CompanyModel.Contact, (CompanyModel.Contact) -> Unit) -> Unit = { i, item, update ->
        ContactSectionLambda(i, item, update)
    }
    internal var lambda5: @Composable (Int, CompanyModel.Leadership, (CompanyModel.Leadership) -> Unit) -> Unit = { i, item, update ->
        LeadershipSectionLambda(i, item, update)
    }
    internal var lambda6: @Composable (Int, CompanyModel.Team, (CompanyModel.Team) -> Unit) -> Unit = { i, item, update ->
        TeamSectionLambda(i, item, update)
    }
    internal var lambda7: @Composable (Int, CompanyModel.ServicesProduct, (CompanyModel.ServicesProduct) -> Unit) -> Unit = { i, item, update ->
        ServicesProductItem(i, item, update)
    }
    internal var lambda8: @Composable (Int, CompanyModel.TechnologyStack, (CompanyModel.TechnologyStack) -> Unit) -> Unit = { i, item, update ->
        TechnologyStackItem(i, item, update)
    }
    internal var lambda9: @Composable (Int, CompanyModel.ClientsPartner, (CompanyModel.ClientsPartner) -> Unit) -> Unit = { i, item, update ->
        ClientsPartnerItem(i, item, update)
    }
    /**
     * From here to lambda15 the editors follow the list sections' order in AddCompanyActivity.
     */
    internal var lambda10: @Composable (Int, CompanyModel.Financial, (CompanyModel.Financial) -> Unit) -> Unit = { i, item, update ->
        FinancialFieldsContent(i, item, update)
    }
    internal var lambda11: @Composable (
        Int,
        CompanyModel.ComplianceCertification,
        (CompanyModel.ComplianceCertification) -> Unit,
    ) -> Unit = { i, item, update ->
        ComplianceFieldsContent(i, item, update)
    }
    internal var lambda12: @Composable (
        Int,
        CompanyModel.Location,
        (CompanyModel.Location) -> Unit,
    ) -> Unit = { i, item, update ->
        LocationFieldsContent(i, item, update)
    }
    internal var lambda13: @Composable (Int, CompanyModel.News, (CompanyModel.News) -> Unit) -> Unit = { i, item, update ->
        NewsFieldsContent(i, item, update)
    }
    internal var lambda14: @Composable (
        Int,
        CompanyModel.Career,
        (CompanyModel.Career) -> Unit,
    ) -> Unit = { i, item, update ->
        AddCompanyActivityLambda6(i, item) { it?.let(update) }
    }
    internal var lambda15: @Composable (
        Int,
        CompanyModel.Miscellaneous,
        (CompanyModel.Miscellaneous) -> Unit,
    ) -> Unit = { i, item, update ->
        AddCompanyActivityLambda7(i, item) { it?.let(update) }
    }
    /**
     * This is the only entry with no parameters: the red delete icon.
     */
    internal var lambda16: @Composable () -> Unit = {
        AddCompanyActivityLambda8()
    }
}
