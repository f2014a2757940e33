/*
 * Bridges the Telegram credentials stored through BackupDAO and TelegramApiClient: it reads, saves
 * or clears the bot token and chat id and builds a client from them. Every method rereads the DAO
 * rather than caching, so saved changes apply on the next call.
 */
package melveno.mis.melveno.backup.telegram;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import melveno.mis.melveno.backup.database.BackupDAO;
import melveno.mis.melveno.backup.model.BackupLog;
import melveno.mis.melveno.backup.restore.RestoreManager;

/**
 * مساعد إدارة إعدادات وعملاء Telegram.
 * يوفر طريقة موحدة للحصول على عميل Telegram المُعدّ.
 */
public class TelegramBackupHelper {

    public final BackupDAO backupDao;

    public TelegramBackupHelper(Context context) {
        this.backupDao = new BackupDAO(context);
    }

    /**
     * يُرجع عميل Telegram إذا كانت الإعدادات مكتملة، وإلا null.
     */
    public TelegramApiClient getClient() {
        String token = backupDao.getTelegramBotToken();
        String chatId = backupDao.getTelegramChatId();
        // Like isConfigured, both null and empty strings are rejected here.
        if (token == null || token.isEmpty() || chatId == null || chatId.isEmpty()) return null;
        return new TelegramApiClient(token, chatId);
    }

    /**
     * هل Telegram مُعدّ (التوكن والـ chatId موجودان)؟
     */
    public boolean isConfigured() {
        String token = backupDao.getTelegramBotToken();
        String chatId = backupDao.getTelegramChatId();
        return token != null && !token.isEmpty() && chatId != null && !chatId.isEmpty();
    }

    public void saveCredentials(String botToken, String chatId) {
        backupDao.saveTelegramBotToken(botToken);
        backupDao.saveTelegramChatId(chatId);
    }

    public void clearCredentials() {
        // Clearing writes null for both values through the DAO.
        backupDao.saveTelegramBotToken(null);
        backupDao.saveTelegramChatId(null);
    }

    /**
     * Telegram keeps no file list a bot can read, so the restorable backups are the successful
     * Telegram uploads in the backup log (filePath is fileId|messageId).
     */
    public List<RestoreManager.BackupItem> listAvailableBackups() {
        List<RestoreManager.BackupItem> items = new ArrayList<>();
        for (BackupLog log : backupDao.getAllLogs()) {
            if (!"TELEGRAM".equals(log.getProvider()) || log.getStatus() != BackupLog.STATUS_SUCCESS) continue;
            RestoreManager.BackupItem item = new RestoreManager.BackupItem();
            item.id = log.getFilePath();
            item.name = log.getFileName();
            item.provider = "TELEGRAM";
            item.createdTime = log.getCreatedAt();
            item.sizeBytes = log.getFileSizeBytes();
            items.add(item);
        }
        return items;
    }

    /**
     * يختبر صحة التوكن عن طريق getMe.
     */
    public boolean verifyCredentials(String botToken, String chatId) {
        // Only the token is checked, through getMe; the chat id is never contacted, and the
        // network call runs on the calling thread.
        return new TelegramApiClient(botToken, chatId).verifyBotToken();
    }
}
