/*
 * Declares an empty marker interface for product types; it adds no members of its own.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product

interface Product
