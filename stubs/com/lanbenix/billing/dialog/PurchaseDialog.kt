// Stand-in for the billing library's purchase dialog (com.lanbenix.billing.dialog, not served): the
// editor only holds a reference of this type and calls none of its members.
package com.lanbenix.billing.dialog

class PurchaseDialog
