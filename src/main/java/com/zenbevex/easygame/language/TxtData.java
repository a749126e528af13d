/*
 * Holds the user-facing texts that the screens and dialogs read when they build themselves,
 * grouped as login, game account and top-up texts. The fields are public, static and not final, so
 * any of them can be reassigned at run time. Screens copy a text when they are created, so a
 * change only appears on screens and dialogs built afterwards.
 */
package com.zenbevex.easygame.language;

public class TxtData {
    /**
     * Login texts. LOGIN_EMAIL_HINT is used as a username hint by the sign-up form and by the
     * forgot-password dialog.
     */
    public static String LOGIN = "Login";
    public static String LOGIN_EMAIL_HINT = "Username";
    public static String LOGIN_PASSWORD = "Password";
    public static String LOGIN_PASSWORD_HINT = "Password";
    public static String LOGIN_FORGOT_PASSWORD = "Forgot password";
    public static String LOGIN_NEW = "New user? Sign up";
    public static String LOGIN_INVALID = "Invalid login";

    /**
     * Game account texts. GAME_WITHDRAW also serves as the title of the withdraw dialog in
     * DeviceInfo.
     */
    public static String GAME_USERNAME = "Game username";
    public static String GAME_REQUESTACC = "Request game account";
    public static String GAME_TOPUP = "Top up";
    public static String GAME_TOPUP_HINT = "Add credit to your game account";
    public static String GAME_WITHDRAW = "Withdraw";
    public static String GAME_WITHDRAW_HINT = "Cash out from your game account";
    public static String GAME_HISTORY = "History";
    public static String GAME_BACK2GAME = "Back to games";
    public static String IN_PROCESS_ACC = "Your game account is being created...";
    public static String NO_RESULT = "No result";

    /**
     * Top-up labels, hints and reminders. TP_AMOUNT, TP_BANK, TP_ACCNAME and TP_ACCNO are reused
     * as the withdraw dialog's field hints, and TP_SUBMIT labels the positive button of both form
     * dialogs.
     */
    public static String TP_AMOUNT = "Amount";
    public static String TP_AMOUNT_HINT = "Amount to top up";
    public static String TP_BONUS = "Bonus";
    public static String TP_BONUS_HINT = "Bonus code (optional)";
    public static String TP_BANK = "Bank";
    public static String TP_SELECTBANK = "Select a bank";
    public static String TP_ACCNAME = "Account name";
    public static String TP_ACCNO = "Account number";
    public static String TP_ATTACH = "Attach receipt";
    public static String TP_CAMERA = "Camera";
    public static String TP_GALLERY = "Gallery";
    public static String TP_SUBMIT = "Submit";
    public static String TP_CLEAR = "Clear";
    /**
     * Ends without a number, so the minimum amount itself is not part of this text.
     */
    public static String TP_MIN_TOPUP = "*** Minimal top up is";
    public static String TP_RECEIPT_REMINDER = "Please attach the receipt";
    public static String TP_AMOUNT_REMINDER = "Please enter the amount";
    public static String TP_BANK_REMINDER = "Please select a bank";
    public static String TP_ACCNO_REMINDER = "Please enter the account number";
    public static String TP_ACCNAME_REMINDER = "Please enter the account name";
    public static String TP_TRSENT = "Transaction sent";
    public static String TP_TRFAILED = "Transaction not accepted";
}
