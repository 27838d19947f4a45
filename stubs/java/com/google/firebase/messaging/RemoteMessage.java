// Stand-in for the Firebase SDK: a push message built from a started intent's extras.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final String body;
    private final Map<String, String> data;

    public RemoteMessage(String from, String body, Map<String, String> data) {
        this.from = from;
        this.body = body;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        // Carries only a body, unlike the SDK's notification, which also has a title.
        return body == null ? null : new Notification(body);
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
