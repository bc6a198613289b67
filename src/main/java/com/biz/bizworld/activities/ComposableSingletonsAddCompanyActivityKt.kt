package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.biz.bizworld.data.model.CompanyModel

// Each ComposableLambda is cast to the composable signature its call site expects.
@Suppress("ktlint:standard:function-naming", "UNCHECKED_CAST")
internal object ComposableSingletonsAddCompanyActivityKt {
    
    /**
     * The first argument is the key Compose uses to identify this lambda's group, and false
     * creates the instance untracked. The cast is unchecked, so a mismatch between the declared
     * signature and the class's real parameters is not caught at compile time. Every entry except
     * lambda16 takes an Int, an item and a callback that takes that same item type.
     */
    internal var lambda1: @Composable (Int, CompanyModel.RegistrationIds, (CompanyModel.RegistrationIds) -> Unit) -> Unit = composableLambdaInstance(
        -1980917022, false,
        AddCompanyActivityLambda1(),
    ) as @Composable (Int, CompanyModel.RegistrationIds, (CompanyModel.RegistrationIds) -> Unit) -> Unit
    /**
     * Implementation class numbers do not follow the property numbers: lambda2 uses
     * AddCompanyActivityLambda9 and lambda10 uses AddCompanyActivityLambda2. When editing a
     * section, go by the class each property names, not by its suffix.
     */
    internal var lambda2: @Composable (
        Int,
        CompanyModel.RecognitionAwards,
        (CompanyModel.RecognitionAwards) -> Unit,
    ) -> Unit = composableLambdaInstance(
        -508271477, false,
        AddCompanyActivityLambda9(),
    ) as @Composable (Int, CompanyModel.RecognitionAwards, (CompanyModel.RecognitionAwards) -> Unit) -> Unit
    internal var lambda3: @Composable (Int, CompanyModel.Headquarter, (CompanyModel.Headquarter) -> Unit) -> Unit = composableLambdaInstance(
        -54195667, false,
        AddCompanyActivityLambda10(),
    ) as @Composable (Int, CompanyModel.Headquarter, (CompanyModel.Headquarter) -> Unit) -> Unit
    internal var lambda4: @Composable (Int, CompanyModel.Contact, (CompanyModel.Contact) -> Unit) -> Unit = composableLambdaInstance(
        -1062503590, false,
        AddCompanyActivityLambda11(),
    ) as @Composable (Int, CompanyModel.Contact, (CompanyModel.Contact) -> Unit) -> Unit
    internal var lambda5: @Composable (Int, CompanyModel.Leadership, (CompanyModel.Leadership) -> Unit) -> Unit = composableLambdaInstance(
        -709745626, false,
        AddCompanyActivityLambda12(),
    ) as @Composable (Int, CompanyModel.Leadership, (CompanyModel.Leadership) -> Unit) -> Unit
    internal var lambda6: @Composable (Int, CompanyModel.Team, (CompanyModel.Team) -> Unit) -> Unit = composableLambdaInstance(
        -914571633, false,
        AddCompanyActivityLambda13(),
    ) as @Composable (Int, CompanyModel.Team, (CompanyModel.Team) -> Unit) -> Unit
    internal var lambda7: @Composable (Int, CompanyModel.ServicesProduct, (CompanyModel.ServicesProduct) -> Unit) -> Unit = composableLambdaInstance(
        -184641876, false,
        AddCompanyActivityLambda14(),
    ) as @Composable (Int, CompanyModel.ServicesProduct, (CompanyModel.ServicesProduct) -> Unit) -> Unit
    internal var lambda8: @Composable (Int, CompanyModel.TechnologyStack, (CompanyModel.TechnologyStack) -> Unit) -> Unit = composableLambdaInstance(
        2034871074, false,
        AddCompanyActivityLambda15(),
    ) as @Composable (Int, CompanyModel.TechnologyStack, (CompanyModel.TechnologyStack) -> Unit) -> Unit
    internal var lambda9: @Composable (Int, CompanyModel.ClientsPartner, (CompanyModel.ClientsPartner) -> Unit) -> Unit = composableLambdaInstance(
        1747402479, false,
        AddCompanyActivityLambda16(),
    ) as @Composable (Int, CompanyModel.ClientsPartner, (CompanyModel.ClientsPartner) -> Unit) -> Unit
    /**
     * From here to lambda15 the classes run AddCompanyActivityLambda2 through
     * AddCompanyActivityLambda7 in order.
     */
    internal var lambda10: @Composable (Int, CompanyModel.Financial, (CompanyModel.Financial) -> Unit) -> Unit = composableLambdaInstance(
        1321254103, false,
        AddCompanyActivityLambda2(),
    ) as @Composable (Int, CompanyModel.Financial, (CompanyModel.Financial) -> Unit) -> Unit
    internal var lambda11: @Composable (
        Int,
        CompanyModel.ComplianceCertification,
        (CompanyModel.ComplianceCertification) -> Unit,
    ) -> Unit = composableLambdaInstance(
        -23558179, false,
        AddCompanyActivityLambda3(),
    ) as @Composable (Int, CompanyModel.ComplianceCertification, (CompanyModel.ComplianceCertification) -> Unit) -> Unit
    internal var lambda12: @Composable (
        Int,
        CompanyModel.Location,
        (CompanyModel.Location) -> Unit,
    ) -> Unit = composableLambdaInstance(
        -1062496732, false,
        AddCompanyActivityLambda4(),
    ) as @Composable (Int, CompanyModel.Location, (CompanyModel.Location) -> Unit) -> Unit
    internal var lambda13: @Composable (Int, CompanyModel.News, (CompanyModel.News) -> Unit) -> Unit = composableLambdaInstance(
        -1404200381, false,
        AddCompanyActivityLambda5(),
    ) as @Composable (Int, CompanyModel.News, (CompanyModel.News) -> Unit) -> Unit
    internal var lambda14: @Composable (
        Int,
        CompanyModel.Career,
        (CompanyModel.Career) -> Unit,
    ) -> Unit = composableLambdaInstance(
        -1029207313, false,
        AddCompanyActivityLambda6(),
    ) as @Composable (Int, CompanyModel.Career, (CompanyModel.Career) -> Unit) -> Unit
    internal var lambda15: @Composable (
        Int,
        CompanyModel.Miscellaneous,
        (CompanyModel.Miscellaneous) -> Unit,
    ) -> Unit = composableLambdaInstance(
        90718320, false,
        AddCompanyActivityLambda7(),
    ) as @Composable (Int, CompanyModel.Miscellaneous, (CompanyModel.Miscellaneous) -> Unit) -> Unit
    /**
     * This is the only entry with no parameters, so the class it wraps must take none for this
     * cast to hold.
     */
    internal var lambda16: @Composable () -> Unit = composableLambdaInstance(
        1358596870, false,
        AddCompanyActivityLambda8(),
    ) as @Composable () -> Unit
}
