/*
 * Holds a reference to the account manager for ApiMarker code.
 */
package com.fennolor.xfial;

class AccountBridge implements ApiMarker {
    final BaseSXFIAccountManager account;

    AccountBridge(BaseSXFIAccountManager account) {
        this.account = account;
    }
}
