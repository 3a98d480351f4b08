/*
 * Lets product page code open and close a screen's share sheet.
 */
package productdetail

/** A screen with the product share sheet (its stub inflated on first use). */
interface ProductDetailShareable {
    fun inflateShareStub()
    fun showShareLayout()
    fun closeShareLayout()
}
