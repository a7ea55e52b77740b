/*
 * Flags an HTTP request when its URL contains any phrase from a fixed list of probe paths, and
 * logs the first match. Each construction adds the whole list to one static PhraseSet shared by
 * all instances.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;

public class IntruderDetector implements EventHandler
{
  private static final PhraseSet phraseSet;
  private static String[] phrases;
  
  public IntruderDetector() {
    IntruderDetector.phraseSet.addAll(IntruderDetector.phrases);
  }
  
  @Override
  public void onClose() {
    // The count logged is the length of the phrases array.
    Log2.info("Using intruder detection with " + IntruderDetector.phrases.length + " phrases");
  }
  
  @Override
  public boolean handleEvent(final HttpRequest t) {
    // Returns true at the first phrase found as a substring of the URL, in the set's iteration
    // order. false means no phrase matched.
    final Iterator iterator = IntruderDetector.phraseSet.iterator();
    while (iterator.hasNext()) {
      final String s = (String)iterator.next();
      if (t.urlString.contains(s)) {
        Log2.warn("intruder detected, bad input: \"" + s + "\"\"");
        return true;
      }
    }
    return false;
  }
  
  static {
    phraseSet = new PhraseSet();
    IntruderDetector.phrases = new String[] { "/wordpress/wp-admin/setup-config.php", "GponForm/diag_Form", "test_phpinfo.php", "", "", "", "test_info1.php", "teorema505", "invokefunction", "../..", "/tmp/", "/manage/account/login", "/powershell/", "/admin/login.asp", "/remote/login", "/web/", "/webpages/login.html", "", ".ediscovery.", "eval-stdin", "/goform/", "SetupWizard.aspx", "/_profiler/", "/auth/", "", "/druid/", "/actuator/", "/.env", "/owncloud", "/autodiscover/", "/shell/" };
  }
}
