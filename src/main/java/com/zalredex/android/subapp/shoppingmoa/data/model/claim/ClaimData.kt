/*
 * Declares an empty claim class with no properties or behavior.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

class ClaimData
