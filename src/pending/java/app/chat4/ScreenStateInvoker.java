/*
 * Callback that re-runs ChatInputBar.renderToolbar with 25 stored arguments, from onMenuClick
 * through mode, followed by the composer and three flag values. The three changed words are kept
 * from construction, and each goes through R.d_2.a0 on every run. Only the first word gets its low
 * bit set first.
 */
package app.chat4;

public final class ScreenStateInvoker implements K5.d_2 {
   public final K5.a_2 onMenuClick;
   public final K5.a_2 onNewChatClick;
   public final K5.a_2 onHistoryClick;
   public final boolean menuEnabled;
   public final boolean historyEnabled;
   public final K5.a_2 onModelClick;
   public final K5.a_2 onSettingsClick;
   public final K5.a_2 onShareClick;
   public final K5.a_2 onCopyClick;
   public final boolean shareEnabled;
   public final K5.a_2 onRenameClick;
   public final K5.a_2 onDeleteClick;
   public final K5.a_2 onExportClick;
   public final boolean exportEnabled;
   public final K5.a_2 onSearchClick;
   public final K5.a_2 onHelpClick;
   public final String title;
   public final K5.a_2 onTitleClick;
   public final String subtitle;
   public final K5.a_2 onSubtitleClick;
   public final boolean subtitleVisible;
   public final K5.a_2 onProfileClick;
   public final boolean profileVisible;
   public final K5.a_2 onBackClick;
   public final int mode;
   /**
    * These three words are set only at construction; invoke derives fresh values from them each
    * time, so the stored words never change.
    */
   public final int changed;
   public final int changed1;
   public final int changed2;

   /**
    * Parameter order matches both the field order and the renderer's order. Many neighbours share
    * a type, such as menuEnabled and historyEnabled or the long run of K5.a_2 callbacks, so a swap
    * still compiles but wires the wrong action or flag.
    */
   public ScreenStateInvoker(K5.a_2 onMenuClick, K5.a_2 onNewChatClick, K5.a_2 onHistoryClick, boolean menuEnabled, boolean historyEnabled, K5.a_2 onModelClick, K5.a_2 onSettingsClick, K5.a_2 onShareClick, K5.a_2 onCopyClick, boolean shareEnabled, K5.a_2 onRenameClick, K5.a_2 onDeleteClick, K5.a_2 onExportClick, boolean exportEnabled, K5.a_2 onSearchClick, K5.a_2 onHelpClick, String title, K5.a_2 onTitleClick, String subtitle, K5.a_2 onSubtitleClick, boolean subtitleVisible, K5.a_2 onProfileClick, boolean profileVisible, K5.a_2 onBackClick, int mode, int changed, int changed1, int changed2) {
      this.onMenuClick = onMenuClick;
      this.onNewChatClick = onNewChatClick;
      this.onHistoryClick = onHistoryClick;
      this.menuEnabled = menuEnabled;
      this.historyEnabled = historyEnabled;
      this.onModelClick = onModelClick;
      this.onSettingsClick = onSettingsClick;
      this.onShareClick = onShareClick;
      this.onCopyClick = onCopyClick;
      this.shareEnabled = shareEnabled;
      this.onRenameClick = onRenameClick;
      this.onDeleteClick = onDeleteClick;
      this.onExportClick = onExportClick;
      this.exportEnabled = exportEnabled;
      this.onSearchClick = onSearchClick;
      this.onHelpClick = onHelpClick;
      this.title = title;
      this.onTitleClick = onTitleClick;
      this.subtitle = subtitle;
      this.onSubtitleClick = onSubtitleClick;
      this.subtitleVisible = subtitleVisible;
      this.onProfileClick = onProfileClick;
      this.profileVisible = profileVisible;
      this.onBackClick = onBackClick;
      this.mode = mode;
      this.changed = changed;
      this.changed1 = changed1;
      this.changed2 = changed2;
   }

   /**
    * changedArg is not read; the flag values come only from the stored words.
    */
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      R.p_2 composer = (R.p_2)composerArg;
      // Example: changed 8 gives 8 | 1 = 9 before R.d_2.a0, while changed1 and changed2 pass in as
      // stored.
      int flags = this.changed | 1;
      int updated = R.d_2.a0(flags);
      int updated1 = R.d_2.a0(this.changed1);
      int updated2 = R.d_2.a0(this.changed2);
      K5.a_2 onBackClick = this.onBackClick;
      int mode = this.mode;
      // The composer goes after mode and before the three derived flags, so the renderer's last
      // four parameters are composer, updated, updated1 and updated2.
      ChatInputBar.renderToolbar(this.onMenuClick, this.onNewChatClick, this.onHistoryClick, this.menuEnabled, this.historyEnabled, this.onModelClick, this.onSettingsClick, this.onShareClick, this.onCopyClick, this.shareEnabled, this.onRenameClick, this.onDeleteClick, this.onExportClick, this.exportEnabled, this.onSearchClick, this.onHelpClick, this.title, this.onTitleClick, this.subtitle, this.onSubtitleClick, this.subtitleVisible, this.onProfileClick, this.profileVisible, onBackClick, mode, composer, updated, updated1, updated2);
      return x5.z_2.a;
   }
}
