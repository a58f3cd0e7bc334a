package garnofen.core.ui.modules.cash

internal class CashBannerVO(
    val title: String,
    val message: String,
    val discount: Double,
    val currencyCode: String?
) {
    // The amount placeholder in the message, as in the other localised templates.
    val paramFormat = "\${x}"

    fun isTitleValid() = title.isNotBlank()

    fun isMessageValid() = message.isNotBlank()

    fun hasAnyTextValid() = isTitleValid() || isMessageValid()

    fun hasMessageParams() = message.contains(paramFormat)
}
