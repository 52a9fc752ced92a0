/*
 * Verifies a phone number with a one-time code before registration continues. onCreate reads the
 * number from the "phone" extra and at once asks Firebase phone auth to send a code, and the
 * resend button repeats that request. Firebase answers through mCallbacks: it either signs in
 * directly when verification completes by itself, or stores the verification id that
 * verifyVerificationCode later pairs with a typed code. Both routes end in
 * signInWithPhoneAuthCredential, and a successful sign-in opens Signup3 with the same number.
 */
package com.example.academics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

public class Signup2 extends AppCompatActivity {

    /**
     * Number without a country prefix, as received from the previous screen; it is reused for
     * every send and passed on to Signup3.
     */
    String phone_num;
    EditText otp;
    ImageButton submit,resendotp;

    FirebaseAuth auth;
    /**
     * Set only by onCodeSent and null until Firebase reports a sent code, which
     * verifyVerificationCode checks before building a credential.
     */
    String mVerificationId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup2);
        phone_num=getIntent().getStringExtra("phone");
        auth = FirebaseAuth.getInstance();
        otp=findViewById(R.id.txt_otp);
        submit=findViewById(R.id.btn_submit);
        resendotp=findViewById(R.id.btn_resendotp);

        // The first code is requested as soon as the screen is built, so the user does not have to
        // ask for it.
        sendVerificationCode(phone_num);
        PushDownAnim.setPushDownAnimTo( submit )
                .setDurationPush(50)
                .setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        resendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode(phone_num);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input never reaches Firebase; only a non-empty code is turned into a
                // credential.
                if(!otp.getText().toString().isEmpty()){
                    verifyVerificationCode(otp.getText().toString());
                }else{
                    otp.setError("Enter OTP");
                }
            }
        });
    }
    private void sendVerificationCode(String phone) {
        // Firebase receives the number with the +91 prefix and a 60-second timeout, and the
        // callbacks run on the main thread so they can update views directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+91"+phone,
                60,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD,
                mCallbacks
        );
    }
    /**
     * One callback object serves every send, including resends, so each new onCodeSent replaces
     * the stored id.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks=new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential){
            // The SMS code can be null when verification completes without a readable code; the
            // sign-in below runs either way.
            String code=phoneAuthCredential.getSmsCode();
            if(code!=null)
            {
               otp.setText(code);
            }
            signInWithPhoneAuthCredential(phoneAuthCredential);


        }
        @Override
        public void onVerificationFailed(FirebaseException e)
        {
            Toast.makeText(Signup2.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCodeSent(String verificationid, PhoneAuthProvider.ForceResendingToken forceResendingToken){
            super.onCodeSent(verificationid,forceResendingToken);
            // Kept so that a code typed later can be combined with it into a credential.
            mVerificationId=verificationid;
        }
    };
    private void verifyVerificationCode(String code)
    {
        // Submitting before any code has been sent shows the same message as a wrong code.
        if(mVerificationId==null){
            Toast.makeText(Signup2.this,"Invalid otp",Toast.LENGTH_LONG).show();
            return;
        }
        PhoneAuthCredential credential=PhoneAuthProvider.getCredential(mVerificationId,code);
        signInWithPhoneAuthCredential(credential);
    }
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential)
    {
        // The listener is bound to this activity, so the result is delivered only while the
        // activity is alive.
        auth.signInWithCredential(credential).addOnCompleteListener(this,new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if(task.isSuccessful()){
                    onVerified();

                }else{
                    Toast.makeText(Signup2.this,"Invalid otp",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /** The typed code signed in; NumberChngOTP saves the number instead. */
    void onVerified()
    {
        Intent intent=new Intent(Signup2.this,Signup3.class);
        intent.putExtra("phone",phone_num);
        // Clearing the task removes this screen and the earlier signup screens from the back
        // stack, so Back cannot return to code entry.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
