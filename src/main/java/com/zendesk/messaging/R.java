package com.zendesk.messaging;

public final class R {
  private R() {
  }
}
