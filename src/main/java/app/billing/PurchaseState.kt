/*
 * Purchase lifecycle states: none, pending, purchased, error and loading.
 */
package app.billing

enum class PurchaseState {
    NONE, PENDING, PURCHASED, ERROR, LOADING
}
