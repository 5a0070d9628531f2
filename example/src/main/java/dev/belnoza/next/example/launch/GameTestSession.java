package dev.belnoza.next.example.launch;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Has JUnit load the test classes, and so everything they use, through the game class loader, as the start runs. */
public final class GameTestSession implements LauncherSessionListener {
  private ClassLoader previous;

  @Override public void launcherSessionOpened(LauncherSession session) {
    previous = Thread.currentThread().getContextClassLoader();
    Thread.currentThread().setContextClassLoader(GameClassLoader.get());
  }

  @Override public void launcherSessionClosed(LauncherSession session) {
    Thread.currentThread().setContextClassLoader(previous);
  }
}
