package app.core.account;

/** The signed-in account's status (the graph gives one). */
public final class AccountStatus {
}
