// Stand-in for the Facebook and Google sign-in checks, written for this project. The app's sign-in
// services are stand-ins too (stubs/com/facebook, stubs/com/google), so there is no token to check
// with Facebook or Google: sign-in data is accepted when it names the account's id, and Parse Server
// finds or makes the user kept under that id. Parse is the global that Parse Server sets.
module.exports = {
  validateAppId: () => Promise.resolve(),
  validateAuthData: (authData) => (typeof authData.id === 'string' && authData.id.length > 0
    ? Promise.resolve()
    : Promise.reject(new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'The sign-in data names no account.'))),
};
