package com.zenbevex.easygame;

/** The second login screen, for the builds that LoginActivity names: the same form and log-in, never sent back. */
public class LoginActivityV2 extends LoginActivity {
}
