// Stand-in for Google Play services Plus, written for this project: a local account, no network.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class Plus {

    public static final Object API = new Object();
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final People PeopleApi = new People();

    public static class PlusOptions {

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static final Account AccountApi = new Account();

    // Stand-in only: signs a local account in (null signs out); clients then connect.
    public static void signIn(Person person, String accountName) {
        PeopleApi.person = person;
        AccountApi.name = accountName;
    }

    public static class People {
        Person person;

        public Person getCurrentPerson(GoogleApiClient client) {
            return person;
        }
    }

    public static class Account {
        String name;

        public String getAccountName(GoogleApiClient client) {
            return name;
        }
    }
}
