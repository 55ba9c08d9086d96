package com.belnebex.rulesapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.Utils;

/**
 * Entry screen with two image buttons: one opens LoginActivity and the other opens
 * RegistrationActivity. This activity is not finished, so it stays underneath the one it opens.
 */
public class FirstLoadActivity extends AppCompatActivity implements View.OnClickListener {

    private Context ctx;
    private ImageView imgNewAccount;
    private ImageView imgLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_load);
        ctx = this;
        init();
    }

    private void init() {

        imgNewAccount = findViewById(R.id.imgNewAccount);
        imgLogin = findViewById(R.id.imgLogin);
        imgNewAccount.setOnClickListener(this);
        imgLogin.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        Utils.animationPopUp(view);
        if (view == imgLogin) {
            startActivity(new Intent(ctx, LoginActivity.class));
        } else if (view == imgNewAccount) {
            startActivity(new Intent(ctx, RegistrationActivity.class));
        }
        // The forward transition runs after every click, once the chosen activity has been
        // started.
        Utils.nextScreenAnimation(ctx);

    }
}
