/*
 * Writes one batch of synced records into the activity's SQLite database; taskType picks the kind
 * of batch. The kinds are settings, products, customers, wallets, pending deletes, extra barcodes,
 * invoice number, groupings, or serial quantity deductions. Each branch sets the progress maximum
 * and opens a transaction. It loops over items, posting ProgressUpdater runnables through
 * runOnUiThread. It then marks the transaction successful, ends it, and posts a completion
 * runnable (SyncRunnable3 or TaskRunnable) with a branch-specific code. The items list is raw, so
 * its element type must match taskType, or iteration throws ClassCastException. Products and
 * serial batches also clear the activity's running flags and post sync status.
 */
package melveno.reports;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.List;

public final class SyncRunnable implements Runnable {
	@Override
	public final void run() {
		// Holds only a privilege-update failure so it can be printed.
		Throwable e;
		// Arrow cases never fall through, so exactly one branch runs.
		switch (taskType) {
			case 0 -> { // savesetting
				activity.progressBar.setMax(count);
				activity.database.beginTransaction();
				try {
					int c = 0;
					for (settingsync s : (List<settingsync>)items) {
						// With several setting records, busy ends up holding the last record's
						// tax-inclusive flag.
						activity.busy=s.isProduct_price_includes_tax();
						// The UPDATE has no WHERE, so every row of sys_setting_mst is rewritten;
						// with several records the last one wins.
						SQLiteStatement stmt = activity.database.compileStatement("UPDATE sys_setting_mst SET scur = ?, shopname = ?, shopnameaddress = ?, shopnamephone = ?, taxno = ?, comrnumbr = ?, opt2 = ?, opt6 = ?, showlistprice = ?, ispos = ?, sysccode = ?");
						// String.valueOf stores booleans as the text "true"/"false" and a null
						// object as the text "null".
						stmt.bindString(1,String.valueOf(s.getcurrency_name()));
						stmt.bindString(2,String.valueOf(s.getStore_name()));
						stmt.bindString(3,String.valueOf(s.getAddress()));
						stmt.bindString(4,String.valueOf(s.getMobile()));
						stmt.bindString(5,String.valueOf(s.getTaxno()));
						stmt.bindString(6,String.valueOf(s.getRegno()));
						stmt.bindString(7,String.valueOf(s.allow_forward_sales()));
						stmt.bindString(8,String.valueOf(s.prevent_edit_sale_price()));
						stmt.bindString(9,String.valueOf(s.prevent_quotations()));
						stmt.bindString(10,String.valueOf(s.ispos()));
						stmt.bindString(11,String.valueOf(s.getCountry()));
						stmt.executeUpdateDelete();
						stmt.close();
						try {
							MPOSStatic.ispos = s.ispos();
						} catch (Exception e1) {
							MPOSStatic.ispos = false;
						}
						// The privilege write has its own catch, so its failure neither stops the
						// loop nor rolls back the settings. privs[0] changes only after the row
						// update succeeds.
						try {
							SQLiteStatement q = activity.database.compileStatement("UPDATE tbl_synctopcprivs_mst SET privs1 = ?");
							q.bindLong(1, s.prevent_sales_discont() ? 1 : 0);
							q.executeUpdateDelete();
							q.close();
							MPOSStatic.privs[0] = s.prevent_sales_discont();
						} catch (Exception e1) {
							e = e1;
							e.printStackTrace();
						}
						activity.runOnUiThread(new ProgressUpdater(activity, ++c, count, 9));
					}
					activity.database.setTransactionSuccessful();
				} catch (Exception e1) {
					Log.e("SYNC", "savesetting", e1);
				} finally {
					activity.database.endTransaction();
				}
				activity.runOnUiThread(new SyncRunnable3(activity, 16));
			}
			case 1 -> { // saveProducts
				int insertedCount = 0;
				int updatedCount = 0;
				int errorCount = 0;
				// Tells the UI the expected total before any row is written.
				activity.runOnUiThread(new ListItemClickRunnable(activity, count, 3));
				activity.database.beginTransaction();
				try {
					int c = 0;
					for (Product p : (List<Product>) items) {
						c++;
						// Null products and blank ids count as errors but still advance c, so
						// progress can still reach count.
						if (p == null) {
							errorCount++;
							continue;
						}
						// A null id becomes "" and is logged and skipped below.
						String pid = p.getproductsid() != null
								? p.getproductsid().trim()
								: "";
						if (pid.isEmpty()) {
							errorCount++;
							activity.tools.execSQLsyslog2(
									activity.database,
									38400,
									"syncproducts",
									"",
									"",
									SysCalender.curdate(),
									MPOSStatic.username,
									"EMPTY products_id | name=" + p.getProductname()
							);
							continue;
						}
						try {
							ContentValues cv = new ContentValues();
							cv.put("product_name", p.getProductname());
							cv.put("product_desc", p.getproductdesc());
							// A failed numeric conversion lands in the per-row catch, so the row
							// counts as an error and the batch continues.
							cv.put("product_price", Double.valueOf(p.getProductprice()));
							cv.put("grouping_id", Double.valueOf(p.getgroupingid()));
							cv.put("price_cost", Double.valueOf(p.getpricecost()));
							// A missing tax is stored as 0.
							cv.put("tax", p.gettax() == null ? 0 : p.gettax().intValue());
							cv.put("productunit", p.getproductunit());
							cv.put("product_price2", Double.valueOf(p.getproductprice2()));
							cv.put("product_price3", Double.valueOf(p.getproductprice3()));
							cv.put("productsup_id", p.getproductsupid());
							cv.put("productspack", Double.valueOf(p.getproductspack()));
							cv.put("status", "I");
							// Matching on the trimmed stored id lets a padded stored value such as
							// " A1 " match pid "A1". Every such row is updated.
							int updated = activity.database.update(
									"tbl_products_trn",
									cv,
									"TRIM(" + "products_id" + ")=?", new String[]{pid}
							);
							if (updated > 0) {
								updatedCount++;
							} else {
								// The key is added only for the insert, so the update never
								// rewrites products_id. insertOrThrow throws on constraint
								// failure, which the per-row catch counts.
								cv.put("products_id", pid);
								long inserted = activity.database.insertOrThrow("tbl_products_trn", null, cv);
								if (inserted > 0) {
									insertedCount++;
								} else {
									errorCount++;
									activity.tools.execSQLsyslog2(
											activity.database, 38400, "syncproducts", "", pid,
											SysCalender.curdate(), MPOSStatic.username,
											"INSERT returned " + inserted
									);
								}
							}
						} catch (Exception rowEx) {
							errorCount++;
							String errMsg = rowEx.getClass().getSimpleName() + " | " + rowEx.getMessage();
							Log.e("SYNC_ERROR", "products_id=" + pid + " | " + errMsg, rowEx);
							// Logging failures are ignored so one bad row never aborts the whole
							// transaction.
							try {
								activity.tools.execSQLsyslog2(
										activity.database, 38400, "syncproducts",
										"", pid, SysCalender.curdate(), MPOSStatic.username, errMsg
								);
							} catch (Exception ignored) {
							}
						}
						// Progress is posted every 25 rows and at the last one, e.g. count 60
						// posts at 25, 50 and 60.
						if (c % 25 == 0 || c == count)
							activity.runOnUiThread(new ProgressUpdater(activity, c, count, 23));
					}
					// Only failures outside the per-row try reach the catch below, and they roll
					// back every product in the batch.
					activity.database.setTransactionSuccessful();
				} catch (Exception e1) {
					activity.postSyncStatus(true);
					Log.e("SYNC_FATAL", "saveProducts rolled back", e1);
					try {
						activity.tools.execSQLsyslog2(
								activity.database, 38401, "syncproducts", "",
								"", SysCalender.curdate(), MPOSStatic.username, "ROLLBACK | " + e1.getMessage()
						);
					} catch (Exception ignored) {
					}
				} finally {
					try {
						activity.database.endTransaction();
					} catch (Exception ignored) {
					}
					// Cleared in finally so the flag resets even after a rollback.
					activity.productsSyncing = false;
					activity.postSyncStatus(true);
				}
				// The counts describe attempted rows, even when the transaction was rolled back.
				activity.runOnUiThread(new TaskRunnable(activity, new int[]{insertedCount, updatedCount, errorCount}, 25));
			}
			case 2 -> syncCustomers((List<customerssync>)items, activity, count);
			case 3 -> syncWallets((List<walletsync>)items, activity, count);
			case 4 -> syncPendingDeletes(activity, count, items);
			case 5 -> syncMultiBarcodes((List<multibarcode>)items, activity, count);
			case 6 -> { // saveinvno
				activity.progressBar.setMax(count);
				activity.database.beginTransaction();
				try {
					int c = 0;
					for (invno i : (List<invno>)items) {
						// There is no WHERE, so each item overwrites value3 in every settings row,
						// and the last id stays.
						String sqlq="UPDATE sys_setting_mst " + " SET      value3 = ?";
						SQLiteStatement q3 = activity.database.compileStatement(sqlq);
						q3.bindString(1, String.valueOf(i.getID()));
						q3.executeUpdateDelete();
						q3.close();
						activity.runOnUiThread(new ProgressUpdater(activity, ++c, count, 16));
					}
					activity.database.setTransactionSuccessful();
				} catch (Exception ex) {
					Log.e("SYNC", "saveinvno", ex);
				} finally {
					activity.database.endTransaction();
				}
				activity.runOnUiThread(new SyncRunnable3(activity, 24));
			}
			case 7 -> syncGroupings((List<groupingsync>)items, activity, count);
			// Runs for any taskType outside 0 to 7, including the 8 set by the three-argument
			// constructor.
			default -> { // serial quantities
				// There is no catch here. A failure rolls back, still clears batchSyncing and
				// posts status, then propagates out of run, so SyncRunnable3 is not posted.
				try {
					activity.database.beginTransaction();
					// The quantity is read as REAL, with null treated as 0: stored "10" minus 2.5
					// gives 7.5. products_id is matched exactly, without the trim used for
					// products.
					SQLiteStatement q = activity.database.compileStatement("UPDATE tbl_products_trn SET product_quantity = IFNULL(CAST(product_quantity AS REAL),0) - ?  WHERE products_id = ?");
					int c = 0;
					for (ProductQ x : (List<ProductQ>)items) {
						// One compiled statement is reused, so old bindings are cleared per item.
						q.clearBindings();
						q.bindDouble(1, x.getproductquantity());
						q.bindString(2, x.getproductsid());
						long _rc = q.executeUpdateDelete();
						// A serial record is written only when a product row changed. An insert
						// failure, such as a duplicate id, is ignored and the deduction is kept.
						if (_rc > 0) {
							try {
								long id = x.getId();
								// datetime('now') stamps the record in UTC.
								activity.database.execSQL("INSERT INTO tbl_sync_serials (id,serialx,pid,pq,rtype,sync_date) VALUES(?,?,?,?,'2',datetime('now'))", new Object[]{id,
										x.getserialx(),
										x.getproductsid(),
										x.getproductquantity()});
							} catch (Exception e1) {
							}
						}
						activity.runOnUiThread(new ProgressUpdater(activity, ++c, count, 14));
					}
					q.close();
					activity.database.setTransactionSuccessful();
				}
				finally {
					activity.database.endTransaction();
					activity.batchSyncing=false;
					activity.postSyncStatus(true);
				}
				activity.runOnUiThread(new SyncRunnable3(activity, 22));
			}
		}
	}
	/**
	 * 0 settings, 1 products, 2 customers, 3 wallets, 4 pending deletes, 5 barcodes, 6 invoice
	 * number, 7 groupings, anything else serial quantities.
	 */
	public final int taskType;
	public final SyncProductsActivity activity;

	/**
	 * Used as the progress maximum and the final-progress test; it is never derived from items, so
	 * callers must pass the list size.
	 */
	public final int count;
	public final List items;

	public SyncRunnable(SyncProductsActivity activity, int count, List items, int taskType) {
		this.taskType = taskType;
		this.activity = activity;
		this.count = count;
		this.items = items;
	}

	// Serial quantity sync (handled by the default branch of run)
	public SyncRunnable(SyncProductsActivity activity, List items, int count) {
		// Parameter order is items before count, unlike the four-argument constructor.
		this.taskType = 8;
		this.activity = activity;
		this.items = items;
		this.count = count;
	}

	// Upserts the synced customers
	private void syncCustomers(List<customerssync> items, SyncProductsActivity activity, int count) {
		// The per-row catch keeps one bad customer from affecting the rest. Failures outside it
		// roll back and propagate, so the completion runnable is not posted.
		activity.progressBar.setMax(count);
		activity.database.beginTransaction();
		try {
			int c = 0;
			for (customerssync s : items) {
				try {
					ContentValues cv = new ContentValues();
					cv.put("customerid",         s.getCustomerid());
					cv.put("customername",       s.getCustomername());
					cv.put("customeraddress",    s.getCustomeraddress());
					cv.put("customermobile",     s.getCustomermobile());
					cv.put("notes",              s.getNotes());
					cv.put("customerstatus",     s.getCustomerstatus());
					// The synced credit amount is stored in debt_balance.
					cv.put("debt_balance",       s.getCredit_amount());
					cv.put("customerbr",         s.getCustomerbr());
					cv.put("customertaxno",      s.getCustomertaxno());
					cv.put("customerbrid",       s.getCustomerregno());
					cv.put("customerplist",      s.getCustomerprice());
					cv.put("buyerCity",          s.getCustomerPartyCityName());
					cv.put("buyerPostalZone",    s.getCustomerPartyPostalZone());
					cv.put("buyerstreetname",    s.getCustomerPartyStreetName());
					cv.put("buyerbuildingnumber",s.getCustomerPartyBuildingNumber());
					cv.put("latitude",           s.getlatitude());
					cv.put("longitude",          s.getlongitude());
					// REPLACE removes a conflicting row and inserts a fresh one, so columns absent
					// from cv get defaults rather than keeping old values.
					activity.database.insertWithOnConflict(
							"tbl_customers_mst",              // table name
							null,                     // nullColumnHack
							cv,
							SQLiteDatabase.CONFLICT_REPLACE  // replace if exists
					);
				}catch (Exception ex) {
					Log.e("SYNC_ERROR", "Error inserting  =" + s.getCustomerid(), ex);
				}
				activity.runOnUiThread(new ProgressUpdater(activity, ++c, count, 7));
			}
			activity.database.setTransactionSuccessful();
		} finally {
			activity.database.endTransaction();
		}
		activity.runOnUiThread(new SyncRunnable3(activity, 14));
	}

	// Upserts the synced wallets
	private void syncWallets(List<walletsync> items, SyncProductsActivity activity, int count) {
		activity.progressBar.setMax(count);
		activity.database.beginTransaction();
		try {
			int c = 0;
			for (walletsync s : items) {
				try {
					ContentValues cv = new ContentValues();
					cv.put("WalletID", s.getWalletID());
					cv.put("WalletNumber", s.getWalletNumber());
					cv.put("WalletName", s.getWalletName());
					cv.put("Notes", s.getNotes());
					// Booleans are stored as 1 or 0.
					cv.put("IsSystem", s.isIsSystem() ? 1 : 0);
					cv.put("IsActive", s.isIsActive() ? 1 : 0);
					activity.database.insertWithOnConflict("tbl_wallets", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
				} catch (Exception ex) {
					Log.e("SYNC_ERROR", "Error inserting WalletID=" + s.getWalletID(), ex);
				}
				activity.runOnUiThread(new ProgressUpdater(activity, ++c, count, 11));
			}
			activity.database.setTransactionSuccessful();
		} finally {
			activity.database.endTransaction();
		}
		activity.runOnUiThread(new SyncRunnable3(activity, 19));
	}

	// Stores the pending deletes with status 0 (pending)
	private void syncPendingDeletes(SyncProductsActivity activity, int count, List<PendingDeleteItem> items) {
		activity.progressBar.setMax(count);
		activity.database.beginTransaction();
		try {
			int c = 0;
			for (PendingDeleteItem item : items) {
				try {
					ContentValues cv = new ContentValues();
					// Strip SI and CB from the serial
					String clean = item.getSerial()
							.replace("SI", "")
							.replace("CB", "");
					cv.put("serial", clean);
					cv.put("type",   item.getType());
					cv.put("status", 0);  // 0=pending
					// CONFLICT_IGNORE: a conflicting row that already exists is kept
					activity.database.insertWithOnConflict(
							"tbl_pending_deletes",
							null,
							cv,
							SQLiteDatabase.CONFLICT_IGNORE
					);
				} catch (Exception ex) {
					Log.e("SYNC_ERROR", "Error inserting serial=" + item.getSerial(), ex);
				}
				activity.runOnUiThread(new ProgressUpdater(activity, ++c, count, 15));
			}
			activity.database.setTransactionSuccessful();
		} finally {
			activity.database.endTransaction();
		}
		// The completion runnable receives the item list itself rather than counts.
		activity.runOnUiThread(new TaskRunnable(activity, items, 24));
	}

	// Upserts the synced extra barcodes
	private void syncMultiBarcodes(List<multibarcode> items, SyncProductsActivity activity, int count) {
		activity.progressBar.setMax(count);
		activity.database.beginTransaction();
		try {
			int c = 0;
			for (multibarcode s : items) {
				try {
					ContentValues cv = new ContentValues();
					cv.put("products_id", s.getproducts_id());
					cv.put("barcode", s.getbarcode());
					cv.put("notes", s.getnotes());
					// Any row conflicting on the table's unique constraints is replaced whole, as
					// with customers.
					activity.database.insertWithOnConflict("tbl_multi_barcode", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
				} catch (Exception ex) {
					Log.e("SYNC_ERROR", "Error inserting  =" + s.getbarcode(), ex);
				}
				activity.runOnUiThread(new ProgressUpdater(activity, ++c, count, 13));
			}
			activity.database.setTransactionSuccessful();
		} finally {
			activity.database.endTransaction();
		}
		activity.runOnUiThread(new SyncRunnable3(activity, 21));
	}

	// Upserts the synced groupings
	private void syncGroupings(List<groupingsync> items, SyncProductsActivity activity, int count) {
		activity.progressBar.setMax(count);
		activity.database.beginTransaction();
		try {
			int c = 0;
			for (groupingsync s : items) {
				try {
					ContentValues cv = new ContentValues();
					cv.put("grouping_id", s.getGrouping_id());
					cv.put("grouping_name", s.getGrouping_name());
					// Same replace-whole behaviour; errors are logged per grouping and the rest
					// continue.
					activity.database.insertWithOnConflict("tbl_grouping_cod", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
				} catch (Exception ex) {
					Log.e("SYNC_ERROR", "Error inserting grouping_id=" + s.getGrouping_id(), ex);
				}
				activity.runOnUiThread(new ProgressUpdater(activity, ++c, count, 12));
			}
			activity.database.setTransactionSuccessful();
		} finally {
			activity.database.endTransaction();
		}
		activity.runOnUiThread(new SyncRunnable3(activity, 20));
	}
}
