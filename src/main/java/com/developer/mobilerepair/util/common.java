/*
 * Static helpers for screens: a custom action bar title, asynchronous GET or POST requests behind
 * a progress dialog whose results are routed to a fragment or activity callback, text field
 * checks, JSON string reads with a fallback, alerts, and sizing a ListView to its items. In
 * callWebService each response handler adds itself to callsUnderWay when constructed and removes
 * itself in onFinish. The validators trim the field text in place before checking it.
 */
package com.developer.mobilerepair.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.mobilerepair.R;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class common {

    /**
     * Base address constant; callWebService takes a complete url argument and does not read it.
     */
    public static final String webpath = "https://service.fixdesk.example/endpoints/";
    // loopj 1.4.4 hands each answer to its handler through a weak reference, so a handler that
    // nothing else holds can be collected first and its answer lost: calls under way stay here.
    static final java.util.Set<Object> callsUnderWay = new java.util.HashSet<>();
    Context context;

    /**
     * Hides the default title and shows an inflated custom view with the title text, given
     * MATCH_PARENT params explicitly because inflating with a null root drops the layout's own;
     * the activity must have a support action bar.
     */
    public static void setActionTitle(AppCompatActivity context, String title) {

        Typeface.createFromAsset(context.getAssets(), "fontawesome.ttf");
        Typeface.createFromAsset(context.getAssets(), "MaterialIcons-Regular.ttf");
        LayoutInflater li = context.getLayoutInflater();
        View customView = li.inflate(R.layout.action_bar_layout, null);
        TextView Tvtitle = customView.findViewById(R.id.TvActionBarTitle);
        Tvtitle.setText(title);
        context.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        context.getSupportActionBar().setDisplayShowTitleEnabled(false);
        context.getSupportActionBar().setDisplayShowCustomEnabled(true);
        context.getSupportActionBar().setElevation(0);
        context.getSupportActionBar().setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }

    /**
     * With no connected network it only shows a toast, and no callback runs. myActivity must be
     * non-null even when a fragment is given, since it supplies the connectivity service, dialog
     * and toasts; results go to myFragment when set, otherwise to myActivity.
     */
    public static void callWebService(final MyActivity myActivity, final MyFragment myFragment,
                                      final RequestParams params, String url, final String TAG,
                                      final boolean onFailureCall, final String type) {
        ConnectivityManager conMgr = (ConnectivityManager) myActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            // Shown with no title or message, then its content replaced by a tinted spinner on a
            // transparent window so only the spinner shows; only the signup tag makes it
            // non-cancelable.
            final ProgressDialog prgDialog = ProgressDialog.show(myActivity, null, null);

            ProgressBar progressBar = new ProgressBar(myActivity, null, android.R.attr.progressBarStyle);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#53CBF1"), PorterDuff.Mode.SRC_IN);
            prgDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            prgDialog.setContentView(progressBar);
            prgDialog.setIndeterminate(true);
            if (TAG.equals("signup"))
                prgDialog.setCancelable(false);
            else
                prgDialog.setCancelable(true);
            prgDialog.show();

            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            client.setTimeout(40000);

            Log.i("url", url);
            // Exactly "get" selects GET; any other type, including "GET" in upper case, sends a
            // POST.
            if (type.equals("get")) {
                client.get(url, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
                    {
                        callsUnderWay.add(this);
                    }

                    @Override
                    public void onFinish() {
                        callsUnderWay.remove(this);
                    }

                    @Override
                    public void onSuccess(String response) {

                        // The dialog may already be gone if the user cancelled it or the 40-second
                        // timer closed it; the result is still delivered.
                        if (prgDialog != null && prgDialog.isShowing())
                            prgDialog.dismiss();
                        if (myFragment != null)
                            myFragment.onSuccess(response, TAG);
                        else myActivity.onSuccess(response, TAG);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {

                        // The toast shows on every failure, the screen callback only when
                        // onFailureCall is true; a fragment's onFailure gets no tag, while the
                        // activity's gets TAG to tell requests apart.
                        Toast.makeText(
                                myActivity,
                                "Network Problem or Something went wrong at server end !!",
                                Toast.LENGTH_SHORT).show();
                        if (prgDialog != null && prgDialog.isShowing())
                            prgDialog.dismiss();

                        if (onFailureCall) {
                            if (myFragment != null)
                                myFragment.onFailure();
                            else myActivity.onFailure(TAG);
                        }
                    }
                });
            } else {
                // Mirrors the GET handler, registering in callsUnderWay the same way.
                client.post(url, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
                    {
                        callsUnderWay.add(this);
                    }

                    @Override
                    public void onFinish() {
                        callsUnderWay.remove(this);
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (prgDialog != null && prgDialog.isShowing())
                            prgDialog.dismiss();
                        if (myFragment != null)
                            myFragment.onSuccess(response, TAG);
                        else myActivity.onSuccess(response, TAG);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        Toast.makeText(
                                myActivity,
                                "Network Problem or Something went wrong at server end !!",
                                Toast.LENGTH_SHORT).show();
                        if (prgDialog != null && prgDialog.isShowing())
                            prgDialog.dismiss();

                        if (onFailureCall) {
                            if (myFragment != null)
                                myFragment.onFailure();
                            else myActivity.onFailure(TAG);
                        }
                    }
                });
            }


            // dismiss the dialog if the request is still pending after 40 seconds
            Handler handleRequestTimeout = new Handler();
            // The Handler binds to the calling thread's looper, so callWebService must run on a
            // thread with one, normally the main thread. Closing the dialog here does not cancel
            // the request, so a late success still reaches onSuccess.
            handleRequestTimeout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (prgDialog != null && prgDialog.isShowing()) {
                        Toast.makeText(myActivity, "Connection Terminated.",
                                Toast.LENGTH_LONG).show();
                        prgDialog.dismiss();
                    }
                }
            }, 40000);
        } else {
            Toast.makeText(myActivity,
                    "Please check your Network connection..!!!",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true when the layout shows no error after the checks; errors are set but never
     * cleared here, so one left by an earlier call keeps the result false until the caller clears
     * it. An empty optional field passes.
     */
    public static boolean isTlValidate(TextInputLayout tl, int noofchar, boolean ismand, String type) {


        tl.getEditText().setText(tl.getEditText().getText().toString().trim());
        if (tl.getEditText().getText().length() == 0) {
            if (ismand) {
                tl.setErrorEnabled(true);
                tl.setError(tl.getHint() + " is Mandatory.");
                tl.requestFocus();
                tl.getEditText().setSelection(tl.getEditText().getText().length());
            }
        } else if (tl.getEditText().getText().length() < noofchar) {
            tl.setErrorEnabled(true);
            tl.setError("Invalid " + tl.getHint());
            tl.requestFocus();
            tl.getEditText().setSelection(tl.getEditText().getText().length());
        } else if ((type.equalsIgnoreCase("name"))) {
            // Only the first character must be a letter: "A1 b" passes, "1A" fails.
            if (!tl.getEditText().getText().toString().matches("^[a-zA-Z].*$")) {
                tl.setErrorEnabled(true);
                tl.setError("Invalid " + tl.getHint());
                tl.requestFocus();
                tl.getEditText().setSelection(tl.getEditText().getText().length());
            }
        } else if (type.equalsIgnoreCase("email")) {
            if (!tl.getEditText().getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                tl.setErrorEnabled(true);
                tl.setError("Invalid " + tl.getHint());
                tl.requestFocus();
                tl.getEditText().setSelection(tl.getEditText().getText().length());
            }

        }

        return (tl.getError() == null);
    }


    /**
     * Falls back to defaultvalue when the object is null, the key is missing, or the value is
     * empty or reads "null" in any case. Android's getString coerces a JSON null to "null", which
     * falls back, and a number 5 to "5", which is returned. A JSONException is printed and the
     * default returned.
     */
    public static String ChkNull(JSONObject jobj, String key, String defaultvalue) {

        String str_return = defaultvalue;
        try {
            if (jobj != null &&
                    jobj.has(key) &&
                    jobj.getString(key) != null &&
                    jobj.getString(key).length() > 0 &&
                    !jobj.getString(key).equalsIgnoreCase("null"))

                str_return = jobj.getString(key);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return str_return;
    }


    /**
     * Alert variant: shows a dialog instead of a field error and returns at the first failed
     * check; an empty optional field passes, and name is the only type checked.
     */
    public static boolean isValidate(EditText et, int noofchar, boolean ismand, String type, Context mctx) {


        et.setText(et.getText().toString().trim());
        if (et.getText().length() == 0) {
            if (ismand) {
                showAlert(mctx, et.getHint().toString() + " is Mandatory.");
                et.requestFocus();
                return false;
            }
        } else if (et.getText().length() < noofchar) {
            showAlert(mctx, "Invalid " + et.getHint().toString());
            et.requestFocus();
            return false;
        } else if ((type.equalsIgnoreCase("name"))) {
            // Stricter than isTlValidate's name rule: letters only, at most 15, so "Anna Lee"
            // fails on the space.
            if (!et.getText().toString().matches("[a-zA-Z]{0,15}")) {
                showAlert(mctx, "Invalid " + et.getHint().toString());
                et.requestFocus();
                return false;
            }
        }

        return true;
    }

    static public void showAlert(Context mcontext, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                mcontext);

        builder.setTitle("  ");
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.show();
        // The positive button exists only once the dialog is shown, so recoloring must follow
        // show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mcontext.getResources().getColor(R.color.Brown));
    }

    public static void updateListViewHeight(ListView myListView) {
        android.widget.ListAdapter listAdapter = myListView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        // Sums each item's natural height measured with unspecified specs plus one divider per
        // item, e.g. 3 rows of 100 px with 2 px dividers give 306 px, and fixes the list to that
        // height.
        int totalHeight = 0;
        for (int size = 0; size < listAdapter.getCount(); size++) {
            View listItem = listAdapter.getView(size, null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * (listAdapter.getCount()));
        myListView.setLayoutParams(params);
    }

}
