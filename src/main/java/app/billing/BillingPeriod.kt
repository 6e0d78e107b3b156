/*
 * Two billing periods, monthly and weekly, as plain enum constants.
 */
package app.billing

enum class BillingPeriod {
    MONTHLY, WEEKLY
}
