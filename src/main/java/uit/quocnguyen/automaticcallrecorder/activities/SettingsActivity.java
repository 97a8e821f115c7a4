/*
 * Settings screen for the call recorder: onCreate reads each stored preference through
 * SharedPreferenceUtils into a spinner, switch or seek bar, then attaches listeners that write the
 * new value back as soon as the user changes it. The recording-status spinner also shows or hides
 * the only-record and ignore rows and opens the white-list or black-list screen, but its listener
 * is attached a second late. The storage row is filled either from a custom folder, chosen through
 * FolderPicker and saved in onActivityResult, or from a default folder under external storage. A
 * confirm dialog restores fixed default positions by saving each preference and moving its widget.
 * SwipeBackHelper is tied to onCreate, onPostCreate and onDestroy so a swipe can close the screen.
 */
package uit.quocnguyen.automaticcallrecorder.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;

import java.io.File;

import lib.folderpicker.FolderPicker;

import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.commons.GoogleServicesUtils;
import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;
import uit.quocnguyen.automaticcallrecorder.commons.Utils;

public class SettingsActivity extends BaseActivity{

    LinearLayout linJustIgnoreNumbers, linOnlyRecordNumbers, linFolderPicker;
    /**
     * Request code passed to startActivityForResult for the folder picker; onActivityResult only
     * handles results carrying this code, so other results are ignored here.
     */
    private static final int FOLDERPICKER_CODE = 3874;
    TextView  tvStorage, tvWhenBatteryBelow;
    Spinner spinnerStatus, spinnerAudioSource, spinnerOutputFormat, spinnerAudioEncoder,
            spinnerEncodingBitrate, spinnerSamplingRate, spinnerFileType;
    Switch switchIncomingCall, switchOutgoingCall, switchAutoTurnOnSpeakerPhone, switchSoundNotificationPhoneCallRecording, switchSoundNotificationSavedRecording;
    SeekBar seekBarWhenBatteryBelow;
    private AdView mAdView;
    /**
     * Kept in a field but rebuilt on every click of the reset row, so each tap shows a fresh
     * dialog.
     */
    private AlertDialog confirmResetAllSettingsAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Only on Android 8.0 is the orientation left unspecified; every other release is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mAdView = findViewById(R.id.adView);
        // The banner view is looked up only to hide it; nothing on this screen loads an ad into
        // it.
        mAdView.setVisibility(View.GONE);
        SwipeBackHelper.onCreate(this);
        // Only onScrollToClose does work: a swipe that reaches the close point is routed through
        // onBackPressed, so it leaves the screen the same way the back key does.
        SwipeBackHelper.getCurrentPage(this).addListener(new SwipeListener() {
            @Override
            public void onScroll(float percent, int px) {

            }

            @Override
            public void onEdgeTouch() {

            }

            @Override
            public void onScrollToClose() {
                onBackPressed();
            }
        });
        onAddBackListener();
        spinnerStatus = findViewById(R.id.spinnerStatus);
        linJustIgnoreNumbers = findViewById(R.id.linJustIgnoreNumber);
        linOnlyRecordNumbers = findViewById(R.id.linOnlyRecordNumbers);
        spinnerAudioSource = findViewById(R.id.spinnerAudioSource);
        spinnerOutputFormat = findViewById(R.id.spinnerOutputFormat);
        spinnerAudioEncoder = findViewById(R.id.spinnerAudioEncoder);
        spinnerEncodingBitrate = findViewById(R.id.spinnerEncodingBitrate);
        spinnerSamplingRate = findViewById(R.id.spinnerSamplingRate);
        spinnerFileType = findViewById(R.id.spinnerFileType);
        tvStorage = findViewById(R.id.tvStorage);
        linFolderPicker = findViewById(R.id.linFolderPicker);
        switchIncomingCall = findViewById(R.id.incomingCallSwitch);
        switchOutgoingCall = findViewById(R.id.outGoingCallSwitch);
        tvWhenBatteryBelow = findViewById(R.id.whenBatteryBelowTextView);
        seekBarWhenBatteryBelow = findViewById(R.id.whenBatteryBelowSeekBar);
        switchAutoTurnOnSpeakerPhone = findViewById(R.id.autoTurnOnSpeakerPhonelSwitch);
        switchSoundNotificationPhoneCallRecording = findViewById(R.id.soundNotificationIncomingCallRecordingSwitch);
        switchSoundNotificationSavedRecording = findViewById(R.id.soundNotificationSavedRecordingSwitch);
        // A stored custom folder is shown only when it is non-null and not blank after trimming,
        // so a value of "   " falls through to the default folder.
        if (SharedPreferenceUtils.getCALLER_RECORDER_STORAGE_CUSTOM_URL(getApplicationContext()) != null && !SharedPreferenceUtils.getCALLER_RECORDER_STORAGE_CUSTOM_URL(getApplicationContext()).trim().equals("")) {
            tvStorage.setText(SharedPreferenceUtils.getCALLER_RECORDER_STORAGE_CUSTOM_URL(getApplicationContext()));
        } else {
            // Default location is an AutomaticCallRecorder folder at the external storage root,
            // created here if it does not exist yet, and its absolute path is shown.
            File path = new File(Environment.getExternalStorageDirectory(), "/AutomaticCallRecorder");
            if (!path.exists()) {
                path.mkdirs();
            }
            tvStorage.setText(path.getAbsolutePath());
        }
        // On Android 10 the folder-picker row is hidden, so there the storage location can only be
        // the value already shown above.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            linFolderPicker.setVisibility(View.GONE);
        } else {
            linFolderPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SettingsActivity.this, FolderPicker.class);
                    startActivityForResult(intent, FOLDERPICKER_CODE);
                }
            });

        }
        String[] statuses = getResources().getStringArray(R.array.status_arrays);
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_spinner_item, statuses);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStatus.setAdapter(statusAdapter);
        // The stored index is used directly as the spinner position, so it must stay within the
        // length of status_arrays.
        spinnerStatus.setSelection(SharedPreferenceUtils.getINDEX_CALL_RECORDER_STATUS_RECORD(getApplicationContext()));
        // Mirrors the listener below: index 0 hides both number rows, 1 shows only the only-record
        // row, 2 shows only the ignore row; any other value leaves the rows as the layout defines
        // them.
        switch (SharedPreferenceUtils.getINDEX_CALL_RECORDER_STATUS_RECORD(getApplicationContext())) {
            case 0:
                linJustIgnoreNumbers.setVisibility(View.GONE);
                linOnlyRecordNumbers.setVisibility(View.GONE);
                break;
            case 1:
                linOnlyRecordNumbers.setVisibility(View.VISIBLE);
                linJustIgnoreNumbers.setVisibility(View.GONE);
                break;
            case 2:
                linOnlyRecordNumbers.setVisibility(View.GONE);
                linJustIgnoreNumbers.setVisibility(View.VISIBLE);
                break;
        }

        // Tapping the row reopens the white-list screen at any time, not only right after the
        // status is chosen.
        linOnlyRecordNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, WhiteListActivity.class);
                startActivity(intent);
            }
        });
        linJustIgnoreNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, BlackListActivity.class);
                startActivity(intent);
            }
        });

        // Attach the listener later so the initial selection does not trigger it
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once attached, a new status is saved first, then the rows are toggled, and
                // choosing position 1 or 2 also opens the matching number-list screen; position 0
                // opens nothing.
                spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        SharedPreferenceUtils.onSAVE_INDEX_CALL_RECORDER_STATUS_RECORD(getApplicationContext(), position);
                        switch (position) {
                            case 0:
                                linJustIgnoreNumbers.setVisibility(View.GONE);
                                linOnlyRecordNumbers.setVisibility(View.GONE);
                                break;
                            case 1:
                                linOnlyRecordNumbers.setVisibility(View.VISIBLE);
                                linJustIgnoreNumbers.setVisibility(View.GONE);
                                Intent intent = new Intent(SettingsActivity.this, WhiteListActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                linOnlyRecordNumbers.setVisibility(View.GONE);
                                linJustIgnoreNumbers.setVisibility(View.VISIBLE);
                                Intent intent2 = new Intent(SettingsActivity.this, BlackListActivity.class);
                                startActivity(intent2);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }
        }, 1000);

        String[] choices = getResources().getStringArray(R.array.audio_source_arrays);
        ArrayAdapter<String> audioSourceAdapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_spinner_item, choices);
        audioSourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAudioSource.setAdapter(audioSourceAdapter);
        // The saved value is a spinner position, not an audio-source constant, so reordering
        // audio_source_arrays changes what every stored index means.
        spinnerAudioSource.setSelection(SharedPreferenceUtils.getCALL_RECORDER_AUDIO_SOURCE(getApplicationContext()));
        // Unlike the status spinner this listener is attached at once, so the selection set just
        // above may be reported and saved again with the same position.
        spinnerAudioSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferenceUtils.onSAVE_CALL_RECORDER_AUDIO_SOURCE(getApplicationContext(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String[] audioFormatList = getResources().getStringArray(R.array.audio_format_arrays);
        ArrayAdapter<String> outputFormatAdapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_spinner_item, audioFormatList);
        outputFormatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOutputFormat.setAdapter(outputFormatAdapter);
        // Same pattern as the audio source: the position in audio_format_arrays is what gets
        // stored.
        spinnerOutputFormat.setSelection(SharedPreferenceUtils.getCALL_RECORDER_OUTPUT_FORMAT(getApplicationContext()));
        spinnerOutputFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferenceUtils.onSAVE_CALL_RECORDER_OUTPUT_FORMAT(getApplicationContext(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String[] audioEncoderList = getResources().getStringArray(R.array.audio_encoder_arrays);
        ArrayAdapter<String> audioEncoderAdapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_spinner_item, audioEncoderList);
        audioEncoderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAudioEncoder.setAdapter(audioEncoderAdapter);
        // Stores the position in audio_encoder_arrays, read back here with the matching getter.
        spinnerAudioEncoder.setSelection(SharedPreferenceUtils.getCALL_RECORDER_ENCODER(getApplicationContext()));
        spinnerAudioEncoder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferenceUtils.onSAVE_CALL_RECORDER_ENCODER(getApplicationContext(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String[] fileTypes = getResources().getStringArray(R.array.file_type_arrays);
        ArrayAdapter<String> fileTypeAdapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_spinner_item, fileTypes);
        fileTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFileType.setAdapter(fileTypeAdapter);
        spinnerFileType.setSelection(SharedPreferenceUtils.getCALL_RECORDER_FILE_TYPE(getApplicationContext()));
        spinnerFileType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This saver and the bitrate, sampling-rate and battery ones take the value before
                // the context, the reverse of the other savers in this file.
                SharedPreferenceUtils.onSAVE_CALL_RECORDER_FILE_TYPE(position, getApplicationContext());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String[] encodingBitrates = getResources().getStringArray(R.array.encoding_bitrate_arrays);
        ArrayAdapter<String> encodingBitrateAdapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_spinner_item, encodingBitrates);
        encodingBitrateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEncodingBitrate.setAdapter(encodingBitrateAdapter);
        // The position in encoding_bitrate_arrays is stored; the reset dialog puts it back to
        // position 5.
        spinnerEncodingBitrate.setSelection(SharedPreferenceUtils.getCALL_RECORDER_ENCODING_BITRATE(getApplicationContext()));
        spinnerEncodingBitrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferenceUtils.onSAVE_CALL_RECORDER_ENCODING_BITRATE(position, getApplicationContext());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String[] samplingRates = getResources().getStringArray(R.array.sampling_rate_arrays);
        ArrayAdapter<String> samplingRateAdapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_spinner_item, samplingRates);
        samplingRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSamplingRate.setAdapter(samplingRateAdapter);
        // The position in sampling_rate_arrays is stored; the reset dialog puts it back to
        // position 3.
        spinnerSamplingRate.setSelection(SharedPreferenceUtils.getCALL_RECORDER_SAMPLING_RATE(getApplicationContext()));
        spinnerSamplingRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferenceUtils.onSAVE_CALL_RECORDER_SAMPLING_RATE(position, getApplicationContext());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The switch is set before its listener is attached, so loading the stored state does not
        // trigger a save.
        switchIncomingCall.setChecked(SharedPreferenceUtils.isENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON(getApplicationContext()));
        switchIncomingCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtils.onSAVE_ENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON(getApplicationContext(), isChecked);
            }
        });

        switchOutgoingCall.setChecked(SharedPreferenceUtils.isENABLE_CALL_RECORDER_OUT_GOING_CALL_TURN_ON(getApplicationContext()));
        switchOutgoingCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtils.onSAVE_ENABLE_CALL_RECORDER_OUT_GOING_CALL_TURN_ON(getApplicationContext(), isChecked);
            }
        });


        // The label shows the stored threshold with a percent sign, for example a stored 15
        // displays as "15%".
        tvWhenBatteryBelow.setText(String.valueOf(SharedPreferenceUtils.getDISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER(getApplicationContext())) + "%");
        seekBarWhenBatteryBelow.setProgress(SharedPreferenceUtils.getDISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER(getApplicationContext()));
        // The bar runs from 0 to 100, so the stored threshold is a whole percentage in that range.
        seekBarWhenBatteryBelow.setMax(100);
        seekBarWhenBatteryBelow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so a call to setProgress from code, such as the reset
                // dialog, also refreshes the label and saves the value.
                tvWhenBatteryBelow.setText(String.valueOf(progress) +"%");
                SharedPreferenceUtils.onSAVE_DISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER(progress, getApplicationContext());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same load-then-listen order as the call-direction switches, so only user changes and
        // later setChecked calls save.
        switchAutoTurnOnSpeakerPhone.setChecked(SharedPreferenceUtils.isCALL_RECORDER_AUTO_TURN_ON_SPEAKER_PHONE(getApplicationContext()));
        switchAutoTurnOnSpeakerPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtils.onSAVE_CALL_RECORDER_AUTO_TURN_ON_SPEAKER_PHONE(getApplicationContext(), isChecked);
            }
        });

        switchSoundNotificationPhoneCallRecording.setChecked(SharedPreferenceUtils.isCALL_RECORDER_SOUND_NOTIFICATION_PHONE_CALL_RECORDING(getApplicationContext()));
        switchSoundNotificationPhoneCallRecording.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtils.onSAVE_CALL_RECORDER_SOUND_NOTIFICATION_PHONE_CALL_RECORDING(getApplicationContext(), isChecked);
            }
        });

        switchSoundNotificationSavedRecording.setChecked(SharedPreferenceUtils.isCALL_RECORDER_SOUND_NOTIFICATION_SAVED_RECORDING(getApplicationContext()));
        switchSoundNotificationSavedRecording.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtils.onSAVE_CALL_RECORDER_SOUND_NOTIFICATION_SAVED_RECORDING(getApplicationContext(), isChecked);
            }
        });


        // Each of these rows is wired only if the layout contains it, so a layout without the row
        // skips it instead of failing on a null view.
        if(findViewById(R.id.linPrivacyPolicy) != null){
            findViewById(R.id.linPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SettingsActivity.this, PolicyPrivacyActivity.class);
                    startActivity(intent);
                }
            });
        }

        if(findViewById(R.id.linRateUs) != null){
            findViewById(R.id.linRateUs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rating is opened only from the confirm action passed to onShowAlertDialog,
                    // not directly by the tap.
                    onShowAlertDialog(getResources().getString(R.string.confirm), getResources().getString(R.string.continue_rate_app),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Utils.openAppRating(SettingsActivity.this);
                                }
                            });
                }
            });
        }

        if(findViewById(R.id.linResetAllSettings) != null){
            findViewById(R.id.linResetAllSettings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built fresh here and shown immediately; nothing is reset until the positive
                    // button is pressed.
                    confirmResetAllSettingsAlertDialog = buildConfirmResetAllSettingsAlertDialog();
                    confirmResetAllSettingsAlertDialog.show();

                }
            });
        }

        if(findViewById(R.id.linProVersion) != null){
            findViewById(R.id.linProVersion).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShowAlertDialog(getResources().getString(R.string.confirm), getResources().getString(R.string.continue_download_pro),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the pro listing through GoogleServicesUtils with the
                                    // application context, after the user confirms.
                                    GoogleServicesUtils.openFlashNotificationPro(getApplicationContext());
                                }
                            });
                }
            });
        }

    }

    /**
     * Builds the yes/no dialog for restoring defaults; only the positive button changes anything,
     * and the negative button just closes the dialog.
     */
    private AlertDialog buildConfirmResetAllSettingsAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.reset_all_settings);
        builder.setMessage(R.string.do_you_want_to_reset_all_your_settings);
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Each default is saved first and then pushed into its widget; since the
                        // widgets' listeners are already attached, most of these setChecked,
                        // setProgress and setSelection calls save the same value a second time,
                        // which is harmless.
                        SharedPreferenceUtils.onSAVE_ENABLE_CALL_RECORDER_INCOMING_CALL_TURN_ON(getApplicationContext(), true);
                        SharedPreferenceUtils.onSAVE_ENABLE_CALL_RECORDER_OUT_GOING_CALL_TURN_ON(getApplicationContext(), true);
                        switchOutgoingCall.setChecked(true);
                        switchIncomingCall.setChecked(true);
                        SharedPreferenceUtils.onSAVE_DISABLE_CALL_RECORDER_WHEN_BATTERY_BELOW_PERCENT_NUMBER(5, getApplicationContext());
                        // Moving the bar to 5 fires onProgressChanged, which is what updates the
                        // percent label to "5%"; no separate setText is needed.
                        seekBarWhenBatteryBelow.setProgress(5);
                        SharedPreferenceUtils.onSAVE_INDEX_CALL_RECORDER_STATUS_RECORD(getApplicationContext(), 0);
                        // If the delayed status listener is attached, selecting 0 also hides both
                        // number rows and opens no list screen.
                        spinnerStatus.setSelection(0);
                        SharedPreferenceUtils.onSAVE_CALL_RECORDER_FILE_TYPE(0, getApplicationContext());
                        spinnerFileType.setSelection(0);
                        // These are spinner positions, not raw settings: audio source 2, output
                        // format 5, encoder 0, bitrate 5 and sampling rate 3 index into their
                        // string arrays.
                        SharedPreferenceUtils.onSAVE_CALL_RECORDER_AUDIO_SOURCE(getApplicationContext(), 2);
                        spinnerAudioSource.setSelection(2);
                        SharedPreferenceUtils.onSAVE_CALL_RECORDER_OUTPUT_FORMAT(getApplicationContext(), 5);
                        spinnerOutputFormat.setSelection(5);
                        SharedPreferenceUtils.onSAVE_CALL_RECORDER_ENCODER(getApplicationContext(), 0);
                        spinnerAudioEncoder.setSelection(0);
                        SharedPreferenceUtils.onSAVE_CALL_RECORDER_ENCODING_BITRATE(5, getApplicationContext());
                        spinnerEncodingBitrate.setSelection(5);
                        SharedPreferenceUtils.onSAVE_CALL_RECORDER_SAMPLING_RATE(3, getApplicationContext());
                        spinnerSamplingRate.setSelection(3);


                        // Storing null clears the custom folder, so the null-or-blank check in
                        // onCreate falls back to the default folder on the next visit; any
                        // exception while clearing or creating the folder is swallowed so the
                        // defaults above still stand.
                        try {
                            SharedPreferenceUtils.onSAVE_CALLER_RECORDER_STORAGE_CUSTOM_URL(getApplicationContext(), null);
                            File path = new File(Environment.getExternalStorageDirectory(), "/AutomaticCallRecorder");
                            if (!path.exists()) {
                                path.mkdirs();
                            }
                            tvStorage.setText(path.getAbsolutePath());
                        } catch (Exception e){

                        }
                    }
                });
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        return builder.create();
    }

    @Override
    public void onActivityResult(int request_code, int result_code, Intent data) {
        // Both the request code and RESULT_OK must match, so a cancelled picker leaves the stored
        // folder and label unchanged.
        if ((request_code == FOLDERPICKER_CODE) && (result_code == Activity.RESULT_OK)) {
            // The picker returns the chosen path as the "data" string extra; the same path is
            // saved and shown, so the label and the stored value stay in step.
            String folderLocation = data.getExtras().getString("data");
            Log.i("folderLocation", folderLocation);
            SharedPreferenceUtils.onSAVE_CALLER_RECORDER_STORAGE_CUSTOM_URL(getApplicationContext(), folderLocation);
            tvStorage.setText(folderLocation);


        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Completes the SwipeBackHelper setup started in onCreate; the helper needs both hooks to
        // enable swipe-to-close.
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the swipe-back page for this activity before the framework tears it down,
        // matching the SwipeBackHelper.onCreate call.
        SwipeBackHelper.onDestroy(this);
        super.onDestroy();
    }


}
