package garnofen.api.cdn.models

/** CDN translations: versions.json lists, per product, the language files by name and timestamp. */
class ProductVersions(val products: List<ProductVersion>?)

class ProductVersion(val productName: String?, val versions: List<Version>?)

/** name is the language tag of the file, e.g. "en-GB" or "de"; timestamp in ms. */
class Version(val name: String?, val timestamp: Long?)

class LanguageFile(val languageItems: List<LanguageItem>?)

/** i = key ("a.b"), v = text; custom holds partner-specific texts (i = partner tag). */
class LanguageItem(val i: String?, val v: String?, val custom: List<CustomItem>)

class CustomItem(val i: String?, val v: String?)
