/*
 * Lists the backup database files in the backup folder, newest first, and lets the user restore
 * one, create and share a new backup, delete every backup, or set up automatic backups. onCreate
 * asks for storage permissions, fills the parallel arrays fileNames and fileTimes through
 * returnvalue, wraps each pair in a backuplistdata for backuplistadapter, and attaches a dialog to
 * each button and list row. The "backtype" extra "1" switches the screen into restore mode, which
 * changes the visible buttons and runs loadSettings to reload the global settings in MPOSStatic
 * from the database. In restore mode a row picks the file (ItemClickHandler) and the restore button
 * (BackupRestoreClickListener) imports it. chakbaup removes old .db
 * backups and exports a fresh one, and sandbackup offers to share a backup through an ACTION_SEND
 * chooser.
 */
package melveno.reports;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

/**
 * Activity state shared by the anonymous listeners created in onCreate, which reach it through
 * backuplist.this.
 */
public class backuplist extends Activity {

	public ListView listView;
	public backuplistadapter adapter;
	public DatabaseHelper dbHelper;
	/**
	 * Filled by returnvalue in newest-first order; fileNames[k] and fileTimes[k] describe the same
	 * file, so both arrays must be written together.
	 */
	public String[] fileNames;
	public String[] fileTimes;
	public View contentView;
	/**
	 * Used only by loadSettings, through sp to encode the stored passwords and through get_length
	 * to derive MPOSStatic.val.
	 */
	public final get_length encoder = new get_length();
	/**
	 * Used by chakbaup to measure a backup file's age in whole days.
	 */
	public final getCountOfDays dayCounter = new getCountOfDays();
	public final mpostools tools;
	public final valfm valueFormatter;
	/**
	 * Raw list of backuplistdata shown by the adapter; its toString() is also used as the share
	 * text.
	 */
	public final ArrayList items;
	/**
	 * Used only by the "all" button of the backup dialog, which calls deleteFiles on the backup
	 * folder.
	 */
	public final afbackup autoBackup;

	/**
	 * Final fields are set here, before onCreate runs; the aupdate instance is not kept, so only
	 * its constructor's effects remain.
	 */
	public backuplist() {
		new aupdate();
		this.tools = new mpostools();
		this.valueFormatter = new valfm();
		this.items = new ArrayList<>();
		this.autoBackup = new afbackup();
	}

	/**
	 * Opens propur above a cleared back stack and closes the given activity; a failure is only
	 * printed, and the caller stays open.
	 */
	public static void openPropur(backuplist activity) {
		try {
			Intent intent = new Intent(activity.getApplicationContext(), propur.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depth-first delete: a directory's children are removed before the directory itself, because
	 * File.delete does not remove a non-empty directory; a failed delete returns false and is
	 * ignored.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            deleteRecursive(child);
	    fileOrDirectory.delete();
	}

	public static String convertNumbersToEnglish(String string) {
	    string = string.replace("\u0661", "1");
	    string = string.replace("\u0662", "2");
	    string = string.replace("\u0663", "3");
	    string = string.replace("\u0664", "4");
	    string = string.replace("\u0665", "5");
	    string = string.replace("\u0666", "6");
	    string = string.replace("\u0667", "7");
	    string = string.replace("\u0668", "8");
	    string = string.replace("\u0669", "9");
	    string = string.replace("\u0660", "0");
	    return string;
	}

	/**
	 * Resolves a picker Uri to a filesystem path: document Uris are first narrowed by provider,
	 * and then content Uris are queried for the DATA column while file Uris give their path
	 * directly; null means the path could not be found.
	 */
	@SuppressLint("NewApi")
	public static String getFilePath(Context context, Uri uri){
	    String selection = null;
	    String[] selectionArgs = null;
	    // Only document Uris take this branch; other content or file Uris fall straight through to
	    // the scheme checks below.
	    if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
	        // The document id has the form volume:relative-path; only the part after the first
	        // colon is kept and appended to the primary external storage directory, e.g.
	        // "primary:MPOS/a.db" gives "<external>/MPOS/a.db", whatever the volume is.
	        if (isExternalStorageDocument(uri)) {
	            String docId = DocumentsContract.getDocumentId(uri);
	            String[] split = docId.split(":");
	            return Environment.getExternalStorageDirectory() + "/" + split[1];
	        }else if (isDownloadsDocument(uri)) {
	            // The downloads document id is parsed as a long, so a non-numeric id throws
	            // NumberFormatException out of this method; the rebuilt Uri then goes through the
	            // content query below.
	            String id = DocumentsContract.getDocumentId(uri);
	            uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
	        } else if (isMediaDocument(uri)) {
	            // The type before the colon picks the MediaStore collection and the id after it
	            // becomes the _id selection argument; an unknown type keeps the document Uri but
	            // still applies that selection.
	            String docId = DocumentsContract.getDocumentId(uri);
	            String[] split = docId.split(":");
	            String type = split[0];
	            if ("image".equals(type)) {
	                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	            } else if ("video".equals(type)) {
	                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	            } else if ("audio".equals(type)) {
	                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	            }
	            selection = "_id=?";
	            selectionArgs = new String[]{split[1]};
	        }
	    }
	    // Google Photos Uris return their last path segment rather than a path; any other content
	    // Uri is queried and returns the first row's DATA value, or null when there are no rows or
	    // the query throws.
	    if ("content".equalsIgnoreCase(uri.getScheme())) {
	        if (isGooglePhotosUri(uri)) {
	            return uri.getLastPathSegment();
	        }
	        try {
	            String[] projection = { MediaStore.Images.Media.DATA };
	            Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
	            try {
	            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            if (cursor.moveToFirst()) {
	                return cursor.getString(column_index);
	            }
	            } finally {
	                if (cursor != null) cursor.close();
	            }
	        }catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
	        return uri.getPath();
	    }
	    return null;
	}

	/**
	 * Each provider check compares the Uri authority with a fixed authority string; calling equals
	 * on the literal means a null authority simply gives false.
	 */
	public static boolean isDownloadsDocument(Uri uri) {
	    return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isExternalStorageDocument(Uri uri) {
	    return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	public static boolean isGooglePhotosUri(Uri uri) {
	    return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
	    return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/**
	 * Order matters here: the locale is set before the layout is inflated, and the file arrays are
	 * filled before the list items are built from them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView so that the inflated layout and later getString calls use
		// the language in MPOSStatic.syslang.
		LocaleHelper.setLocale(this, MPOSStatic.syslang);
		setContentView(R.layout.backup_main);
		this.dbHelper = new DatabaseHelper(this);
		this.contentView=findViewById(android.R.id.content);
       // If no rationale is due for either storage permission, both are requested at once with
       // request code 0; otherwise an indefinite snackbar asks again with code 1. The list is
       // built right away without waiting for the user's answer.
       if (!ActivityCompat.shouldShowRequestPermissionRationale(
                   backuplist.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)   
           &&  !ActivityCompat.shouldShowRequestPermissionRationale(
                   backuplist.this, Manifest.permission.READ_EXTERNAL_STORAGE)){
           ActivityCompat.requestPermissions(backuplist.this, new String[]{
                   Manifest.permission.WRITE_EXTERNAL_STORAGE,
                   Manifest.permission.READ_EXTERNAL_STORAGE},
                   0);
       }else {
    	   Snackbar.make(contentView, "يجب اعطاء صلاحية ", Snackbar.LENGTH_INDEFINITE)
           .setAction("موافق", new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   ActivityCompat.requestPermissions(backuplist.this, new String[]{
                           Manifest.permission.WRITE_EXTERNAL_STORAGE,
                           Manifest.permission.READ_EXTERNAL_STORAGE},
                           1);
               }
           }).show();
       }
		TextView header = (TextView)findViewById(R.id.txtmaincap);
		TextView delback = (TextView)findViewById(R.id.txtdelold);
		// Fills fileNames and fileTimes from the backup folder; if listing fails they stay null,
		// and the loop below throws and leaves items empty.
		returnvalue(DatabaseHelper.Backup_PATH);
		Intent i = getIntent();
		// "1" selects restore mode, which is applied at the end of this method; any other value
		// keeps the backup buttons.
		String type = i.getStringExtra("backtype");
		this.listView = (ListView)findViewById(R.id.listview);
		try {
		// Each regular file that returnvalue listed becomes one backuplistdata entry.
		for (int k = 0; k < this.fileNames.length; k++) {
			this.items.add(new backuplistdata(this.fileNames[k], this.fileTimes[k]));
		}
		}catch (Exception e) {}
		this.adapter = new backuplistadapter(this, this.items);
		this.listView.setAdapter(this.adapter);
		
			this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  @Override
				  public void onItemClick(AdapterView<?> parent, final View view,
				    int position, long id) {
				  // The row's file name is captured as final so that the restore dialog's button
				  // can use it after this handler returns.
				  final String item = ((backuplistdata)parent.getItemAtPosition(position)).getfilename();

				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(backuplist.this);
					builder.setTitle("MPOS");
					// A restorable file has "4chk" as its fifth dot-separated part, e.g.
					// "a.b.c.d.4chk.db" splits into six parts with "4chk" at index 4; a name with
					// fewer than five parts throws, and the outer catch shows no dialog.
					String[] split = item.split("\\.");
					if (split[4].equals("4chk")) {
						// Restore buttons are added only in restore mode; outside it a matching
						// file opens a dialog with only the title.
						if (type.equals("1")) {
							builder.setMessage(R.string.backcus1);
							builder.setPositiveButton(R.string.btnapply, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
									String welcome="";
								try {
									// Recorded in MPOSStatic so that later share actions look for
									// this same file name.
									MPOSStatic.backupfile = item;
									String path = DatabaseHelper.Backup_PATH + "/";
									// importDBfromf brings back every table of the chosen file at once; a failed import
									// skips the navigation and shows the nobackup toast.
									if (!backuplist.this.dbHelper.importDBfromf(path + MPOSStatic.backupfile)) throw new Exception();
									welcome = backuplist.this.getResources().getString(R.string.txt21);

									// Prunes the backup folder and, when it held more than
									// ten entries, exports a fresh backup of the restored data.
									backuplist.this.chakbaup(DatabaseHelper.Backup_PATH);
									// The message depends on whether the key fields in MPOSStatic
									// match after the restore; either way the app returns to
									// MPOSMainActivity.
									if (!MPOSStatic.valx.equals(MPOSStatic.val)) {
										Toast.makeText(backuplist.this.getApplicationContext(), R.string.licENSE, 0).show();
									} else Toast.makeText(backuplist.this.getApplicationContext(), backuplist.this.getString(R.string.txt20)+welcome, 0).show();
									// CLEAR_TOP with finish() drops this screen, so Back does not
									// return to a list that describes the state from before the
									// restore.
									Intent intentCount = new Intent(backuplist.this.getApplicationContext(), MPOSMainActivity.class);
									intentCount.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									backuplist.this.startActivity(intentCount);
									backuplist.this.finish();

								} catch (Exception e) {
									Toast.makeText(backuplist.this.getApplicationContext(),R.string.nobackup, 0).show();
								}
							}
						});
						builder.setNegativeButton(R.string.txtlogcan, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
							}
						});
						}
					} else {
						builder.setMessage(R.string.nobackup);
						builder.setNeutralButton(R.string.txtscanLan, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
							}
						});
					}
					builder.show();
				} catch (Exception e) {}
				}		
			});
			// exportDB names its files micropos_<date>[<time>].db, never with the "4chk" part above, so rows
			// go to ItemClickHandler: in restore mode ("1") a row is the file the restore button restores,
			// otherwise it is shared.
			this.listView.setOnItemClickListener(new ItemClickHandler(this, type, 0));

		Button resoredisk = (Button)findViewById(R.id.butbackup);
		Button backsand = (Button)findViewById(R.id.butbackupsand);
		// Offers three choices: close, send to another device over the local network by opening
		// LanWiFiDemo, or share a backup file through a chooser.
		backsand.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(backuplist.this);
					builder.setTitle("MPOS");
					builder.setMessage("قم بتحديد الايميل المطلوب لارسال نسخة احتياطية من بياناتك");
					builder.setPositiveButton("انهاء", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
					}});
					builder.setNegativeButton("حفظ في جهاز اخر عن طريق  الشبكة الداخلية", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.cancel();
							try {
								Intent intent = new Intent(backuplist.this.getApplicationContext(), LanWiFiDemo.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
						}catch (Exception e)
						{e.printStackTrace();}
						}
					});
					builder.setNeutralButton("انشاء نسخه جديدة وارسالها", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							try {
		                        // Looks in Backup_PATH: the live database name when nothing
		                        // has been restored in this session, otherwise the chosen file,
		                        // and then the live database name. A missing file, or
		                        // a FileProvider failure such as a path that the provider does not
		                        // cover, falls back to the sandbackup dialog.
		                        Intent i = new Intent(Intent.ACTION_SEND);
		                        i.setType("application/x-sqlite3");
		                        i.putExtra(Intent.EXTRA_SUBJECT,MPOSStatic.appname);
		                        i.putExtra(Intent.EXTRA_TEXT, backuplist.this.items.toString());
		                        File file;
		                        if(MPOSStatic.backupfile.isEmpty()) {
		                      	  file = new File( DatabaseHelper.Backup_PATH+"/"+DatabaseHelper.DB_NAME);
		                        }else {
		                        file = new File(DatabaseHelper.Backup_PATH+"/"+MPOSStatic.backupfile);
		                        if(!file.exists()) {
		                      	  file = new File(DatabaseHelper.Backup_PATH+"/"+DatabaseHelper.DB_NAME);
		                        }
		                        }
		                        if(file.exists()) {
		      	                  Uri uri = FileProvider.getUriForFile(
		                                Objects.requireNonNull(backuplist.this.getApplicationContext()),
		                                BuildConfig.APPLICATION_ID + ".provider", file);
		                        i.putExtra(Intent.EXTRA_STREAM,uri);
		                        startActivity(Intent.createChooser(i, MPOSStatic.appname));
		                        }else {
		                        	backuplist.this.sandbackup(DatabaseHelper.Backup_PATH);
		                        }
		                    	}catch (Exception e)
		              			{
		                  backuplist.this.sandbackup(DatabaseHelper.Backup_PATH);
								}
						}
					});
					builder.show();
				} catch (Exception e) {}
			}
		});
		// Positive runs chakbaup on Backup_PATH, which prunes old files and exports only when the
		// folder has more than ten entries; neutral first empties Backup_PATH through
		// afbackup.deleteFiles and then always exports a new backup.
		resoredisk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(backuplist.this);
					builder.setTitle("MPOS");
					builder.setMessage(R.string.txt23);
					builder.setPositiveButton(R.string.txt24, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							backuplist.this.chakbaup(DatabaseHelper.Backup_PATH);
						}
					});
					builder.setNegativeButton(R.string.txtlogcan, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					builder.setNeutralButton(R.string.all, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							backuplist.this.autoBackup.deleteFiles(DatabaseHelper.Backup_PATH);
							backuplist.this.dbHelper.exportDB();
						}
					});
					builder.show();
				} catch (Exception e) {}
			}
		});
		// Cleared after the listeners are set up and before any click, so the share actions use
		// the live database name until a restore in this session records a file.
		MPOSStatic.backupfile = "";
		Button resore = (Button)findViewById(R.id.butrestor);
		// Opens the system document picker filtered to the SQLite MIME type, using
		// ACTION_OPEN_DOCUMENT on API 19 and above; with no app able to handle the intent, the
		// toast asks the user to install a file manager.
		resore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = null;
				if (Build.VERSION.SDK_INT >= 19) {
					 intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				}else {
					 intent = new Intent(Intent.ACTION_GET_CONTENT);
				}
				Uri myUri = Uri.parse(DatabaseHelper.Backup_PATH);
				intent.setDataAndType(myUri, "application/x-sqlite3");
				try {
					startActivityForResult(intent.setType("application/x-sqlite3"), 1);

				} catch (Exception e) {e.printStackTrace();
					Toast.makeText(backuplist.this.getApplicationContext(), "Please install a File Manager.",Toast.LENGTH_SHORT).show();
				}
			}
		});
		  // VersionChecker.ClickTimes is static, so the count carries over between screens; the
		  // fifth long press shows fk when the key fields match and fk is not the "xxxx"
		  // placeholder, otherwise it shows val, and either case resets the count to zero.
		  header.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					try {
				VersionChecker.ClickTimes++;
				if (VersionChecker.ClickTimes == 5) {
					if (MPOSStatic.valx.equals(MPOSStatic.val) && !MPOSStatic.fk.equals("xxxx")) {
						new AlertDialog.Builder(v.getContext()).setTitle("fk").setMessage(MPOSStatic.fk).show();
						VersionChecker.ClickTimes = 0;
						} else {
							new AlertDialog.Builder(v.getContext()).setTitle("Key").setMessage(MPOSStatic.val).show();
							VersionChecker.ClickTimes = 0;
						}
					} else if (VersionChecker.ClickTimes == 14) {
						VersionChecker.ClickTimes = 0;
						}
					}catch (Exception e) {}
				return true;
				}
		  });
		  // Deletes the whole DatabaseHelper.Backup_PATH folder, including the folder itself, after
		  // confirmation, and then closes the screen so that the stale list is not shown.
		  delback.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(backuplist.this);
						builder.setTitle("MPOS");
						builder.setMessage(R.string.txt27);
						builder.setPositiveButton(R.string.txtok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								try {
									deleteRecursive(new File(DatabaseHelper.Backup_PATH));
									Toast.makeText(backuplist.this.getApplicationContext(),"Success", 0).show();
									backuplist.this.finish();
								} catch (Exception e) {}
							}
						});
						builder.setNegativeButton(R.string.txtlogcan, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
							}
						});
						builder.show();
					} catch (Exception e) {}
				}
		  });
		  // This runs before loadSettings; in restore mode loadSettings may set both flags back to
		  // true when the reloaded key fields match.
		  if (!MPOSStatic.valx.equals(MPOSStatic.val)) {
				MPOSStatic.sys0 = false;
				MPOSStatic.sysact = false;
			}
			Button autobut = (Button)findViewById(R.id.butrestor2);
			// OK opens the automatic-backup settings (BackupSettingsActivity) with NO_HISTORY, so it does not stay on the back stack. The
			// neutral button turns off automatic backup in memory and in tbl_admin_mst and then
			// broadcasts "an-1" locally; if the delete throws, the broadcast is not sent.
			autobut.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
						builder.setTitle(R.string.txt25);
						builder.setMessage(R.string.txt28);
						builder.setPositiveButton(R.string.txtok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								Intent intentCount = new Intent(backuplist.this.getApplicationContext(), melveno.mis.melveno.backup.ui.BackupSettingsActivity.class);
								intentCount.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_HISTORY);
								backuplist.this.startActivity(intentCount);
								backuplist.this.finish();
							}
						});
						builder.setNeutralButton(R.string.disableb, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								try {
									MPOSStatic.syssDOpt11 = false;
									backuplist.this.tools.execSQL(backuplist.this.getApplicationContext(),"UPDATE tbl_admin_mst SET autover='0' where autoid='1'");
								} catch (Exception e) {}
								MPOSStatic.syssDOpt1 = "0";
								try {
									MPOSStatic.syssDOpt2 = "0";
									backuplist.this.tools.execSQL(backuplist.this.getApplicationContext(),"delete from tbl_admin_mst where autoid='1';");
									LocalBroadcastManager.getInstance(backuplist.this).sendBroadcast(new Intent("an-1"));
								} catch (Exception e) {e.printStackTrace();}
							}
						});
						builder.setNegativeButton(R.string.txtlogcan, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
							}
						});
						builder.show();
					} catch (Exception e) {}
				}
			});

			// setVisibility 0 is View.VISIBLE and 8 is View.GONE: restore mode shows the two
			// restore buttons, hides the backup and send buttons, changes the header text and
			// reloads settings.
			if (type.equals("1")) {
				Button btn2 = (Button)findViewById(R.id.butrestor);
				btn2.setVisibility(0);
				btn2.setOnClickListener(new BackupRestoreClickListener(this));
				btn2 = (Button)findViewById(R.id.butrestor2);
				btn2.setVisibility(0);
				resoredisk = (Button)findViewById(R.id.butbackup);
				resoredisk.setVisibility(8);
				backsand = (Button)findViewById(R.id.butbackupsand);
				backsand.setVisibility(8);
				header.setText(R.string.txt22);
				loadSettings();
			}
	}

	/**
	 * Back always goes to Backupmain above a cleared stack rather than to the previous screen, and
	 * it clears the recorded file so that the next visit starts without one.
	 */
	@Override
	public void onBackPressed() {
		MPOSStatic.backupfile = "";
		Intent intent = new Intent(this.getApplicationContext(), Backupmain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Reloads global settings into MPOSStatic from sys_setting_mst, tbl_react_mst,
	 * tbl_pinvtxt_mst, tbl_tax_cod, tbl_printer_mst and tbl_products_trn, in that order. Most
	 * fields sit in their own try with a fallback value, so one missing or bad column does not
	 * stop the others. Later steps read values set by earlier ones.
	 */
	public final void loadSettings() {
        try {
                Cursor curs = this.tools.returndata1(getApplicationContext(), "SELECT "+
        		"	 settingid, " +
        		"      slang, "+ //1
        		"      scur, " +//2
        		"	   scurpart," +//3
        		"      shopname, " +//4
        		"      opt1, "+ //5
        		"      opt2,"+ //6
        		"      opt3,"+ //7
        		"      opt4,"+ //8
        		"      opt5,"+ //9
        		"      syspassword,"+ //10
        		"      value1,"+//11
        		"      value2,"+ //12
        		"      value3,"+ //13
        		"      null,"+ //14
        		"      logopos,"+ //15
        		"      safev1,"+ //16
        		"      safev2, "+//17
        		"      safev3, "+//18
        		"      safev4, "+//19
        		"      safev5, "+ //20
        		"      opt6," +//21
        		"      syspassword2,"+ //22
        		"      shopnameaddress," +//23
        		"      shopnamephone," +//24
        		"      userrights,"+ //25
        		"      procol,"+ //26
        		"      outofstock,"+ //27
        		"      reprodect,"+ //28
        		"      showcost,"+ //29
        		"      allowcost,"+ //30
        		"      alertpdate,"+ //31
        		"      alertpcount,"+ //32
        		"      curnumb,"+ //33
        		"      usaledate,"+ //34
        		"      showpaid,"+ //35
        		"      canpaid,"+ //36
        		"      showimage," +//37
        		"      imagesize," +//38
        		"      showinvno," +//39
        		"      showlistprice," +//40
        		"      COALESCE(passstatus,'x')," +//41
        		"      uintprice," +//42
        		"      uintprices," +//43
        		"      addtobln," +//44
        		"      curcount," +//45
        		"      showava, chgcurrency, lockfinger," +//46,47,48
        		"      allowfs," +//49
        		"      taxno," +//50
        		"      sysccode," +//51
        		"      tottocount" +//52
        		" FROM sys_setting_mst ");
                // Only the first row of the settings table is read.
                if (curs.getCount() > 0 && curs.moveToFirst()) {
                	String shopName = "";
                	String shopAddress = "";
                	String shopPhone = "";
                	try{
                        MPOSStatic.scur = curs.getString(2);
                        MPOSStatic.scurpart = curs.getString(3);
                        // A null column throws in toString and skips the rest of this try, leaving
                        // the name parts that were not yet read as empty strings.
                        shopName = curs.getString(4).toString().trim();
                        shopAddress = curs.getString(23).toString().trim();
                        shopPhone = curs.getString(24).toString().trim();
                	}catch (Exception e) {}
                	String taxLine = "";
                	try{
                        // The tax number is normalised to ASCII digits, and the labelled tax line
                        // is appended to the shop header only when the number is longer than one
                        // character.
                        MPOSStatic.taxno = convertNumbersToEnglish(curs.getString(50)).trim();
                        if(MPOSStatic.taxno.trim().length()>1)
                        taxLine = "\n\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0636\u0631\u064a\u0628\u064a : "+MPOSStatic.taxno.trim();
                	}catch (Exception e) {MPOSStatic.taxno="";}
                	try{
                        // Builds the multi-line header "name\naddress\nphone" with the tax line
                        // appended, e.g. "Shop\nStreet\n555", and keeps each part separately in
                        // shopname0 to shopname2.
                        MPOSStatic.shopname = shopName+"\n"+shopAddress+"\n"+shopPhone+taxLine;
                        MPOSStatic.shopname0 = shopName;
                        MPOSStatic.shopname1 = shopAddress;
                        MPOSStatic.shopname2 = shopPhone;
                        // Boolean.parseBoolean is true only for "true" in any case; "1", null or
                        // any other text gives false, so these flags must be stored as the words
                        // true and false.
                        MPOSStatic.opt1 = Boolean.parseBoolean(curs.getString(5));
                        MPOSStatic.opt2 = Boolean.parseBoolean(curs.getString(6));
                        MPOSStatic.opt3 = Boolean.parseBoolean(curs.getString(7));
                        MPOSStatic.opt5 = Boolean.parseBoolean(curs.getString(9));
                        MPOSStatic.safev1 = Boolean.parseBoolean(curs.getString(16));
                        MPOSStatic.safev2 = Boolean.parseBoolean(curs.getString(17));
                        MPOSStatic.safev3 = Boolean.parseBoolean(curs.getString(18));
                        MPOSStatic.safev4 = Boolean.parseBoolean(curs.getString(19));
                        MPOSStatic.opt6 = Boolean.parseBoolean(curs.getString(21));
                	}catch (Exception e) {}
                        try{
                        	MPOSStatic.outofstock = Boolean.parseBoolean(curs.getString(27));
                        }catch (Exception e) {MPOSStatic.outofstock=false;}
                        try{
                        	MPOSStatic.reprodect = Boolean.parseBoolean(curs.getString(28));
                        }catch (Exception e) {MPOSStatic.reprodect=false;}
                        try{
                        	MPOSStatic.showc = Boolean.parseBoolean(curs.getString(29));
                        }catch (Exception e) {MPOSStatic.showc=false;}
                        try{
                        	MPOSStatic.allowcost = Boolean.parseBoolean(curs.getString(30));
                        }catch (Exception e) {MPOSStatic.allowcost=false;}
                        try{
                        	MPOSStatic.alertpdate = curs.getString(31);
                        }catch (Exception e) {MPOSStatic.alertpdate="0";    }
                        try{
                        	MPOSStatic.alertpcount = curs.getString(32);
                        }catch (Exception e) {MPOSStatic.alertpcount="0";    }
                        try{
                        	// The Integer.valueOf round trip normalises the stored count, e.g.
                        	// "03" becomes "3"; null, blank or non-numeric text falls back to "2".
                        	MPOSStatic.curnumber =""+ Integer.valueOf(curs.getString(33));
                        }catch (Exception e) {MPOSStatic.curnumber="2";    }
                        try{
                        	MPOSStatic.usaledate =Boolean.parseBoolean(curs.getString(34));
                        }catch (Exception e) {MPOSStatic.usaledate=false;}
                        try{
                        	MPOSStatic.showpaid =Boolean.parseBoolean(curs.getString(35));
                        }catch (Exception e) {MPOSStatic.showpaid=false;}
                        try{
                        	MPOSStatic.canpaid =Boolean.parseBoolean(curs.getString(36));
                        }catch (Exception e) {MPOSStatic.canpaid=false;}
                        try{
                        	MPOSStatic.showimage =Boolean.parseBoolean(curs.getString(37));
                        }catch (Exception e) {MPOSStatic.showimage=false;}
                        try{
                        	MPOSStatic.showinvno =Boolean.parseBoolean(curs.getString(39));
                        }catch (Exception e) {MPOSStatic.showinvno=false;}
                        try{
                        	MPOSStatic.showlistprice =Boolean.parseBoolean(curs.getString(40));
                        }catch (Exception e) {MPOSStatic.showlistprice=false;}
                        try{
                        	MPOSStatic.uintprice =Boolean.parseBoolean(curs.getString(42));
                        }catch (Exception e) {MPOSStatic.uintprice=false;}
                        try{
                        	MPOSStatic.uintprices =Boolean.parseBoolean(curs.getString(43));
                        }catch (Exception e) {MPOSStatic.uintprices=false;}
                        try{
                        	MPOSStatic.addtobln =Boolean.parseBoolean(curs.getString(44));
                        }catch (Exception e) {MPOSStatic.addtobln=false;}
                        try{
                        	MPOSStatic.curcount =Boolean.parseBoolean(curs.getString(45));
                        }catch (Exception e) {MPOSStatic.curcount=false;}
                        try{
                        	MPOSStatic.showava =Boolean.parseBoolean(curs.getString(46));
                        }catch (Exception e) {MPOSStatic.showava=false;}
                        try{
                        	MPOSStatic.allowfs =Boolean.parseBoolean(curs.getString(48));
                        }catch (Exception e) {MPOSStatic.allowfs=false;}
                        try{
                        // Maps the stored level to a pixel size: 0 gives 16, 1 gives 32, 2 gives
                        // 48, 3 gives 64, 4 gives 96 and 5 gives 128; another integer keeps the
                        // previous size, and text that is not a number gives 32.
                        int mm = Integer.parseInt(curs.getString(38));
                        if(mm==0){
                            MPOSStatic.imagesize=16;
                        }if(mm==1){
                            MPOSStatic.imagesize=32;
                        }if(mm==2){
                            MPOSStatic.imagesize=48;
                        }if(mm==3){
                            MPOSStatic.imagesize=64;
                        }if(mm==4){
                            MPOSStatic.imagesize=96;
                        }if(mm==5){
                            MPOSStatic.imagesize=128;
                        }
                        	}catch (Exception e) {MPOSStatic.imagesize=32;}
                        try{
                        	// The value is parsed only to check that it is numeric; a non-numeric
                        	// or null value makes it "3".
                        	MPOSStatic.sysprocol = curs.getString(26).trim();Integer.valueOf(MPOSStatic.sysprocol).getClass();
                        }catch (Exception e) {MPOSStatic.sysprocol="3";}
                        try{
                        	MPOSStatic.userrightsx = curs.getString(25).trim();
                        }catch (Exception e) {MPOSStatic.userrightsx="0";}
                        // Defaults to "x", the same value that the COALESCE in the query gives for
                        // a null passstatus, so the encoding step below runs unless the status is
                        // exactly "N".
                        String rmpv = "x";
                     try{
                    	 rmpv=curs.getString(41);
                        }catch (Exception e) {}
                        try{
                        	MPOSStatic.allowfs = Boolean.parseBoolean(curs.getString(49));
                        }catch (Exception e) {MPOSStatic.allowfs=false;}
                        try{
                        	MPOSStatic.tottocount = Boolean.parseBoolean(curs.getString(52));
                        }catch (Exception e) {MPOSStatic.tottocount=false;}	
                        try{
                        	MPOSStatic.sysccode =curs.getString(51).trim();MPOSStatic.sysccode.trim().getClass();
                        }catch (Exception e) {MPOSStatic.sysccode="";}
                        // syspassu is taken from the second password column only when it is longer
                        // than two characters; otherwise it is cleared.
                        String pass="";
                        try{
                        pass=curs.getString(22);
                        MPOSStatic.syspassu = pass.length()>2 ? pass : "";
                        }catch (Exception e) {MPOSStatic.syspassu="";}
                        // One-time migration: while passstatus is not "N", both passwords are
                        // encoded with encoder.sp, written back with passstatus set to "N", and
                        // the encoded forms are kept in MPOSStatic, so later loads skip the
                        // encoding.
                        try {
                            String syspass = curs.getString(10);
                            MPOSStatic.syspass = syspass;
                            // passwords are stored encoded once passstatus is 'N'
                            if(syspass.length()>1 && !rmpv.equals("N")) {
                            String pass1=this.encoder.sp(syspass);
                            String pass2=this.encoder.sp(pass);
                            String catsql = "UPDATE sys_setting_mst  SET     syspassword = '" + pass1 + "',    syspassword2 = '" + pass2 + "',passstatus='N'";
                            this.tools.execSQL(getApplicationContext(), catsql);
                            MPOSStatic.syspass = pass1;
                            MPOSStatic.syspassu = pass2;
                                }
                            } catch (Exception e) {
                            MPOSStatic.syspass="";
                            }
                        try{
                        	// valx longer than one character is reformatted into mya with
                        	// MPOSStatic.dash inserted at getnf.getsf() and at 8, up to
                        	// gets.getsv(); a value longer than 13 characters is kept unchanged,
                        	// and one equal to getv12.getsv() is replaced. A failure sets valx to
                        	// "0x1".
                        	MPOSStatic.valx = curs.getString(11);
                        	if (MPOSStatic.valx.length() > 1) {
                        	 MPOSStatic.myax = MPOSStatic.valx;
                             MPOSStatic.mya = MPOSStatic.valx.substring(0, getnf.getsf()) + MPOSStatic.dash + MPOSStatic.valx.substring(getnf.getsf(), 8) + MPOSStatic.dash + MPOSStatic.valx.substring(8, gets.getsv());
                        			}
                        	if (MPOSStatic.valx.length() > 13) {
                        	MPOSStatic.myax = MPOSStatic.valx;
                         	MPOSStatic.mya = MPOSStatic.valx;
                     			}
                        	if (MPOSStatic.valx.equals(getv12.getsv())) {
                         	MPOSStatic.valx = "1234"; }
                        }catch (Exception e) {MPOSStatic.valx="0x1";}
						try{
							// fk comes from the reordered output of cus_chk.cus_k: the part from
							// getnf.getsf() to 8, then the part before it, then the part from 8 to
							// gets.getsv(). val is encoder.get_length of that result, based on
							// android_id instead when valx is longer than 13 characters, and
							// getv12.getsv() when it is shorter than four characters or anything
							// throws.
							String fxx = cus_chk.cus_k(this.valueFormatter.gv(getApplicationContext()));
							String sb = fxx.substring(getnf.getsf(), 8) + fxx.substring(0, getnf.getsf()) + fxx.substring(8, gets.getsv());
							MPOSStatic.fk=sb.substring(0,gets.getsv());
							try{
								MPOSStatic.fk.trim().getClass();
							}catch (Exception pe) {MPOSStatic.fk="xxxx";}
							MPOSStatic.val=this.encoder.get_length(sb).substring(0,gets.getsv());
							MPOSStatic.fkv=MPOSStatic.val;
							if (MPOSStatic.valx.length() > 13) {
								MPOSStatic.val=this.encoder.get_length(cus_chk.cus_k(Settings.Secure.getString(getContentResolver(), "android_id")).replace("-",""));
								MPOSStatic.fkv=MPOSStatic.val;
							}
							if (MPOSStatic.val.trim().length()<4) {
							MPOSStatic.val =getv12.getsv();
							}
							}catch (Exception pe) {MPOSStatic.val=getv12.getsv();}
                        try{
                        	MPOSStatic.logopos = curs.getString(15);
                        if(MPOSStatic.logopos == null) MPOSStatic.logopos="1";
                        }catch (Exception e) {MPOSStatic.logopos="1";}
                }
                // Each query's cursor is closed and tools.closedb is called before the next query
                // opens a new one.
                curs.close();
                this.tools.closedb();
        		// When react2 matches the processed device id, the stored react value overwrites
        		// valx, val and fk, which makes them equal for the valx/val checks further down.
        		curs = this.tools.returndata1(getApplicationContext(), "SELECT react,react2  FROM tbl_react_mst ");
                if ((curs.getCount() >0)&&(curs.moveToFirst())) {
                    try{
                    	String pxx = curs.getString(0);
                        if(curs.getString(1).equals(cus_chk.cus_k(udata.id(this)).replace("-",""))) {
                        	MPOSStatic.valx = pxx;
                        	MPOSStatic.val = pxx;
                        	MPOSStatic.fk = pxx;
                        	}                    	
                    }catch (Exception pe) {}
                   }
                curs.close();
                this.tools.closedb();
                try {
				// Loads 28 invoice text entries from columns 1 to 28; an entry that is null or one
				// character long uses invptxtdef instead, later rows overwrite earlier ones, and
				// an empty table gives all defaults.
				Cursor textCursor = this.tools.returndata1(getApplicationContext(), "SELECT *  FROM tbl_pinvtxt_mst ");
				if (textCursor.getCount() > 0) {
					if (textCursor.moveToFirst()) {
						do {
							for(int in = 0; in < 28; in++){
								try {
									if(textCursor.getString(in+1).length()>1) {
										MPOSStatic.invptxt[in]=textCursor.getString(in+1);
									}else MPOSStatic.invptxt[in]=MPOSStatic.invptxtdef[in];
								}catch (Exception e) {
									MPOSStatic.invptxt[in]=MPOSStatic.invptxtdef[in];
								}
							}

						} while (textCursor.moveToNext());
					}
				} else {
					for (int in=0;in<28;in++) {
						try{MPOSStatic.invptxt[in]=MPOSStatic.invptxtdef[in];}catch (Exception e) {MPOSStatic.invptxt[in]=MPOSStatic.invptxtdef[in];}}
				}
            	textCursor.close();
                this.tools.closedb();
                }catch (SQLException e) {}
                // When the key fields match, sys0 and sysact are set, and sysmc, fkv and fk are
                // refilled from the database when they are shorter than five characters or null,
                // since a null value throws into the catch that runs the same query.
                if(MPOSStatic.valx.equals(MPOSStatic.val)) {
                MPOSStatic.sys0 = true;
                MPOSStatic.sysact = true;
                try {
				if(MPOSStatic.sysmc.length() <5) {
					MPOSStatic.sysmc =tools.returnvalue(this.getApplicationContext(), g34.g34());
				}}catch (Exception e) {
					MPOSStatic.sysmc =tools.returnvalue(this.getApplicationContext(), g34.g34());
				}
				try {
					if(MPOSStatic.fkv.length()<5) {
						MPOSStatic.fkv =tools.returnvalue(getApplicationContext(), f343.f343());
					}
				}catch (Exception e) {
					MPOSStatic.fkv =tools.returnvalue(getApplicationContext(), f343.f343());
				}
				try {
					if(MPOSStatic.fk.length()<5) {
						MPOSStatic.fk =tools.returnvalue(this.getApplicationContext(), g34.g344());
					}}catch (Exception e) {
						MPOSStatic.fk =tools.returnvalue(this.getApplicationContext(), g34.g344());
					}
                }
                try {
                MPOSStatic.Switchtax=Boolean.parseBoolean(tools.returnvalue(getApplicationContext(), "SELECT   taxinvo FROM tbl_tax_cod where taxid=1"));
                }catch (Exception e) {MPOSStatic.Switchtax=false;}
                try {
                // "0" and "1" are turned into "false" and "true" before parsing; values of three
                // or more characters are parsed as they are. An enabled taxin clears taxactive,
                // but the product check after the printer settings can set it again.
                String taxin=tools.returnvalue(getApplicationContext(), "SELECT   taxin FROM tbl_tax_cod where taxid=1");
                 if(taxin.length() <3) {
                	 if(taxin.equals("0")) {
                		 taxin="false";
                	 }
                	 if(taxin.equals("1")) {
                		 taxin="true";
                	 }
                 }
                MPOSStatic.Switchtaxin =Boolean.parseBoolean(taxin);
                if(MPOSStatic.Switchtaxin) {
                	MPOSStatic.taxactive =false;
                }
                }catch (Exception e) {}
        }catch (SQLException e) {}
        try {
        		// Every printer row is read in turn, so the last row's values win.
        		Cursor curs = this.tools.returndata1(getApplicationContext(), "SELECT *   FROM tbl_printer_mst ");
                if ((curs .getCount() >0)&&(curs.moveToFirst())) {
                         do {
                        try {
                        MPOSStatic.sysptype=curs.getString(1);
                        try{
                        String pass=curs.getString(2);
                        if(pass.length() <2) {
                        pass="0";
                        }
                        MPOSStatic.syspip = pass;
                        // For a USB printer ("U"), the stored id plus device name is compared with
                        // the 20 slots from UsbAdmin2.Openusb, skipping slots that contain "x".
                        // With no exact match, a slot containing the name supplies syspip as its
                        // text before "+", e.g. "dev+name" gives "dev"; a slot without "+", or
                        // fewer than 20 slots, ends in syspip "0".
                        if(MPOSStatic.sysptype.equals("U")) {
                        String usbName=curs.getString(25);
                        pass=MPOSStatic.syspip+usbName;
                        int whichUSB2=0;
                        UsbAdmin2 usba2 =new UsbAdmin2(this);
                        String[] Usbu2güncel =usba2.Openusb(this);
                        for (int eb=0; eb <=19;eb++) {
                          if( !Usbu2güncel[eb].toLowerCase().contains("x")) {
                        	  if(pass.equals(Usbu2güncel[eb])) {
                        		  whichUSB2=1;
                        	  }
                          }
                        }
                        if(whichUSB2 ==0)
                        for (int eb=0; eb <=19;eb++) {        	
                            if( !Usbu2güncel[eb].toLowerCase().contains("x")) {
                          	  if(Usbu2güncel[eb].contains(usbName)) {
                          	pass =Usbu2güncel[eb];
                          	MPOSStatic.syspip =pass.substring(0,pass.toLowerCase().indexOf("+")).trim();
                            }
                            }
                          }
                        }
                        }catch (Exception e) {MPOSStatic.syspip="0";}
                        // "1" selects 58 mm paper and "2" clears it; any other value keeps the
                        // previous width.
                        String pass=curs.getString(4);
                        if(pass.equals("1")) {
                        	MPOSStatic.width_58mm =true;
                        }	
                        if(pass.equals("2")) {
                        	MPOSStatic.width_58mm  =false;
                        }
                        try{
                        pass=curs.getString(6);
                        if(pass == null) pass="0";
                        // Stored counts are kept one higher than the column value, e.g. "2"
                        // becomes "3"; null is treated as "0", so it gives "1".
                        MPOSStatic.syspnum = ""+(Integer.valueOf(pass)+1);
                        }catch (Exception e) {MPOSStatic.syspnum="1";}
                        try{
                        pass=curs.getString(8);
                        if(pass == null) pass="0";
                        MPOSStatic.syspmt = ""+(Integer.valueOf(pass)+1);
                        }catch (Exception e) {MPOSStatic.syspmt="1";}
                        try{
                        pass=curs.getString(9);
                        if(pass == null) pass="0";
                        MPOSStatic.syscusprint =Integer.valueOf(pass);
                        }catch (Exception e) {MPOSStatic.syscusprint=0;}
                        MPOSStatic.syspbnoye=curs.getString(7);
                        MPOSStatic.syspbnoyea4=curs.getString(11);
                        try{
                        pass=curs.getString(12);
                        if(pass == null) pass="0";
                        MPOSStatic.syspa4npos =Integer.valueOf(pass);
                        }catch (Exception e) {MPOSStatic.syspa4npos=10;}
                        try{
                        MPOSStatic.sysoldcusdeb=Boolean.parseBoolean(curs.getString(13));
                        }catch (Exception e) {}
                        try{
                        MPOSStatic.sysp58inv=Boolean.parseBoolean(curs.getString(14));
                        }catch (Exception e) {MPOSStatic.sysp58inv=false;}
                        try{
                        	MPOSStatic.syspshowdate=Boolean.parseBoolean(curs.getString(15));
                        }catch (Exception e) {MPOSStatic.syspshowdate=false;}
                        try{
                        	MPOSStatic.syspshownotes=Boolean.parseBoolean(curs.getString(20));
                        }catch (Exception e) {MPOSStatic.syspshownotes=false;}
                        try{
                        	MPOSStatic.syspa4=Boolean.parseBoolean(curs.getString(21));
                        }catch (Exception e) {MPOSStatic.syspa4=false;}
                        try{
                        	MPOSStatic.syspas=Boolean.parseBoolean(curs.getString(22));
                        }catch (Exception e) {MPOSStatic.syspas=false;}
                        try{
                        	MPOSStatic.showtaxqr=Boolean.parseBoolean(curs.getString(26));
                        }catch (Exception e) {MPOSStatic.showtaxqr=false;}
                        try{
                        MPOSStatic.sysopencash =curs.getString(23);MPOSStatic.sysopencash.getClass();
                        }catch (Exception e) {MPOSStatic.sysopencash="0";}
                        try{
                        MPOSStatic.sysopcut =curs.getString(24);MPOSStatic.sysopcut.getClass();
                        }catch (Exception e) {MPOSStatic.sysopcut="0";}
                        // Null falls back to 20, and non-numeric text also gives 20 through the
                        // catch.
                        try{
                        pass=curs.getString(16);
                        if(pass == null) {
                        	pass="20";
                        }
                        MPOSStatic.sysinvsize=Integer.valueOf(pass);
                        }catch (Exception e) {MPOSStatic.sysinvsize=20;}
                        try{
                        pass=curs.getString(17);
                        if(pass == null) {
                        	pass="0";
                        }
                        MPOSStatic.sysinvrightm=Integer.valueOf(pass).intValue();
                        }catch (Exception e) {MPOSStatic.sysinvrightm=0.0F;}
                        try{
                        pass=curs.getString(18);
                        if(pass == null) {
                        	pass="0";
                        }
                        MPOSStatic.sysinvbottom=Integer.valueOf(pass);
                        }catch (Exception e) {MPOSStatic.sysinvbottom=0;}
                        }catch (Exception e) {}
                        } while (curs.moveToNext());
                    }
            	curs.close();
                this.tools.closedb();
        }catch (SQLException e) {}
        try{
            // Runs after the taxin step, so any product with tax code 1, 2 or 3 sets taxactive
            // again, even when taxin cleared it; a query failure sets it to false.
            if(tools.returnnumber(this.getApplicationContext(), "select  COALESCE(count(products_id),0) as tc from tbl_products_trn where tax  in ('1','2','3')")>0) {
            	MPOSStatic.taxactive=true;
        		}
        	 }catch (Exception e) {	MPOSStatic.taxactive=false;	}
        // Cleared last, once every settings step above has run, whatever that step's result.
        MPOSStatic.mainload =false;
	}

	/**
	 * Creates the folder if needed. Only when it holds more than ten entries are .db files whose
	 * last-modified date is more than nine days before today deleted and a new backup exported;
	 * e.g. with 12 files, one modified 12 days ago is deleted and one from 9 days ago is kept.
	 */
	public void chakbaup(String path) {
		try {
			File file = new File(path);
		      if (!file.exists()) {
		        file.mkdirs();
		      }
		      int length = file.listFiles().length;
		      if(length> 10) {
		    	  String today = SysCalender.curdate();
		    	  File exportDir = new File(path);
				      for (File f : exportDir.listFiles()) {
				    	  if (f.isFile()) {
				    		  if(f.getName().contains(".db")) {
				    				  long millis = f.lastModified();
				    	            Date date = new Date(millis);
				    	            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				    	            String formattedDate = dateFormat.format(date);
				    	            // Compares dates, not times, so a file written late yesterday
				    	            // counts as one day old.
				    	            int diff =dayCounter.getCountOfDays(formattedDate, today);
				    	            if(diff>9) {
				    	            	f.delete();
				    	            }
				    			  }
				    		  }
				    	  }
		    	  dbHelper.exportDB();
			      }
		}catch (Exception e) {}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){

	}

	/**
	 * Arrays are trimmed to the number of regular files, so subdirectories leave no slot;
	 * regular files fill the slots in sorted order, with times formatted as yyyy-MM-dd
	 * HH:mm:ss in the default time zone.
	 */
	public void returnvalue(String path) {
		try {
			File file = new File(path);
		      if (!file.exists()) {
		        file.mkdirs();
		      }
		      this.fileNames = new String[file.listFiles().length];
		      this.fileTimes = new String[file.listFiles().length];
		      File[] files = file.listFiles();
		      // newest backups first
		      Arrays.sort(files, (first, second) -> Long.compare(second.lastModified(), first.lastModified()));
		      int i = 0;

		      for (File eb : files) {
		        if (eb.isFile())
		        {
					String pxx = eb.getName();
					this.fileNames[i] = pxx;
	                long millis = eb.lastModified();
	                Date date = new Date(millis);
	                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	                String formattedDate = dateFormat.format(date);
	                this.fileTimes[i] = formattedDate;
		        i++;
		        }
		      }
		      this.fileNames = Arrays.copyOf(this.fileNames, i);
		      this.fileTimes = Arrays.copyOf(this.fileTimes, i);
		}catch (Exception e) {}
	}

	/**
	 * The dialog's message is the path that was passed in, but both share buttons look in
	 * DatabaseHelper.Backup_PATH using the same file-choice order as the backsand share action.
	 */
	public void sandbackup(String name) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("MPOS");
			builder.setMessage(name);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton("\u0627\u0631\u0633\u0627\u0644 \u0627\u0644\u0646\u0633\u062e\u0629 \u0627\u0644\u0645\u062d\u062f\u062f\u0647", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
						try {
	                        Intent i = new Intent(Intent.ACTION_SEND);
	                          i.setType("application/x-sqlite3");
	                          i.putExtra(Intent.EXTRA_SUBJECT,MPOSStatic.appname);
	                          i.putExtra(Intent.EXTRA_TEXT, items.toString());
	                          File file;
	                          if(MPOSStatic.backupfile.isEmpty()) {
	                        	  file = new File( DatabaseHelper.Backup_PATH+"/"+DatabaseHelper.DB_NAME);
	                          }else {
	                          file = new File(DatabaseHelper.Backup_PATH+"/"+MPOSStatic.backupfile); 
	                          if(!file.exists()) {
	                        	  file = new File(DatabaseHelper.Backup_PATH+"/"+DatabaseHelper.DB_NAME);
	                          }
	                          }
	                          if(file.exists()) {
		                      Uri uri;
		                      // From API 24 the file is shared as a FileProvider content Uri;
		                      // lower levels pass a file Uri.
		                      if(Build.VERSION.SDK_INT>=24)
		                      {
		                    	  uri = FileProvider.getUriForFile(backuplist.this.getApplicationContext(),BuildConfig.APPLICATION_ID+".provider",file);
		                      } 
		                      else
		                      {
		                    	  uri = Uri.fromFile(file);
		                    }
		                          i.putExtra(Intent.EXTRA_STREAM,uri);
		                          startActivity(Intent.createChooser(i,MPOSStatic.appname));}
	                      		}catch (Exception ea){}
						}});
	        builder.setNegativeButton("انشاء نسخه جديدة وارسالها", new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog,int which) {
	        			try {
		                        Intent i = new Intent(Intent.ACTION_SEND);
		                          i.setType("application/x-sqlite3");
		                          i.putExtra(Intent.EXTRA_SUBJECT,MPOSStatic.appname);
		                          i.putExtra(Intent.EXTRA_TEXT, items.toString());
		                          File file;
		                          if(MPOSStatic.backupfile.isEmpty()) {
		                        	  file = new File( DatabaseHelper.Backup_PATH+"/"+DatabaseHelper.DB_NAME);
		                          }else {
		                          file = new File(DatabaseHelper.Backup_PATH+"/"+MPOSStatic.backupfile); 
		                          if(!file.exists()) {
		                        	  file = new File(DatabaseHelper.Backup_PATH+"/"+DatabaseHelper.DB_NAME);
		                          }
		                          }
		                          // When no file is found, or anything throws, sandbackup is
		                          // called again with DatabaseHelper.Backup_PATH, which opens another
		                          // copy of this dialog rather than creating a file.
		                          if(file.exists()) {
			                      Uri uri;
			                      if(Build.VERSION.SDK_INT>=24)
			                      {
			                    	  uri = FileProvider.getUriForFile(backuplist.this.getApplicationContext(),BuildConfig.APPLICATION_ID+".provider",file);
			                      } 
			                      else
			                      {
			                    	  uri = Uri.fromFile(file);
			                    }
			                          i.putExtra(Intent.EXTRA_STREAM,uri);
			                          startActivity(Intent.createChooser(i,MPOSStatic.appname));}else {
			                        	  sandbackup(DatabaseHelper.Backup_PATH);
			                          }
		                      		}catch (Exception ea)
					{
						sandbackup(DatabaseHelper.Backup_PATH);
					}
	              		}
	              	});
	        // Closes the dialog without further action.
	        builder.setNeutralButton("انهاء", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					 }});
	        builder.show();
		}catch (Exception e) {}
	}
}
